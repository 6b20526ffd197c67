/*
 * Exercises KeyValueStore's static accessors, each test calling getInstance first, and its one-off
 * migration of a SharedPreferences file into the store. Values are written and read back by type,
 * and a removed string key is read both without and with a default.
 */
package oms.mmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's key-value store (on the MMKV stand-in): typed round trips, removal, migration from old prefs. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void valuesRoundTripByTypeAndRemove() {
        KeyValueStore.getInstance();
        KeyValueStore.put("s", "text");
        KeyValueStore.put("i", 7);
        KeyValueStore.put("b", true);
        // 1L << 40 is 1,099,511,627,776, beyond the int range, so only a true long round trip
        // returns it unchanged.
        KeyValueStore.put("l", 1L << 40);
        KeyValueStore.put("f", 2.5f);
        assertEquals("text", KeyValueStore.getString("s"));
        assertEquals(7, (int) KeyValueStore.getInt("i", 0));
        assertTrue(KeyValueStore.getBoolean("b", false));
        assertEquals(1L << 40, (long) KeyValueStore.getLong("l", 0L));
        assertEquals(2.5f, KeyValueStore.getFloat("f", 0f), 0f);

        KeyValueStore.remove("s");
        // A removed key reads back as an empty string from getString but as the supplied default
        // from getStringWithDefault.
        assertEquals("", KeyValueStore.getString("s"));
        assertEquals("fallback", KeyValueStore.getStringWithDefault("s", "fallback"));
    }

    @Test
    public void migrationMovesOldPreferencesIntoTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences old = context.getSharedPreferences("update_data", Context.MODE_PRIVATE);
        // commit writes synchronously, so both values are stored before migration runs.
        old.edit().putString("version", "3.1").putInt("count", 4).commit();
        KeyValueStore.getInstance();

        KeyValueStore.migrateSharedPreferences(context);

        assertEquals("3.1", KeyValueStore.getString("version"));
        assertEquals(4, (int) KeyValueStore.getInt("count", 0));
        // Migration empties the old preferences file once its keys are copied.
        assertTrue(old.getAll().isEmpty());
    }
}
