/*
 * Exercises the patron-buddha screens: MainActivity is the altar, BenMingActivity the choosing
 * gallery, and the benmingfo preferences hold purchase flags and the enshrined position. Each test
 * first puts state in place: a GM_KEY meta-data entry and, where needed, a purchased flag. It then
 * drives clicks and reads the next started intent. chooseWenshu selects gallery position 2, titled
 * 文殊菩萨, the entry the flag wenshupusa1 unlocks.
 */
package omc.mmc.benmingfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import oms.mmc.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import omc.mmc.R;

/** The patron-buddha sub-app: the empty altar leads to the choosing gallery; enshrining needs the buddha bought. */
@RunWith(RobolectricTestRunner.class)
public class BenMingfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void billingKey() {
        // Adds a GM_KEY value to the application's meta-data only when none exists, so a value
        // already in the manifest is kept.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        if (info.metaData.getString("GM_KEY") == null) info.metaData.putString("GM_KEY", "test-key");
    }

    private BenMingActivity chooseWenshu() {
        BenMingActivity benMing = Robolectric.buildActivity(BenMingActivity.class).setup().get();
        Gallery gallery = benMing.findViewById(R.id.gallery);
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the listener is also called by hand with position and id 2. This updates
        // the title and description for entry 2 whether or not the selection change reached the
        // listener.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 2, 2);
        return benMing;
    }

    @Test
    public void emptyAltarOpensGalleryAndUnboughtBuddhaStaysLocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View choose = main.findViewById(R.id.choose_button);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BenMingActivity.class.getName(), next.getComponent().getClassName());

        BenMingActivity benMing = chooseWenshu();
        assertEquals("文殊菩萨", ((TextView) benMing.findViewById(R.id.title_text)).getText().toString());
        assertEquals(benMing.getString(R.string.desc_no), ((TextView) benMing.findViewById(R.id.desc_text)).getText().toString());
        benMing.findViewById(R.id.benming_button).performClick();
        // Play Billing has no service on the JVM: the purchase cannot start, so the altar does not open.
        assertNull(shadowOf(benMing).getNextStartedActivity());
        assertEquals(Messages.SETUP_NOT_DONE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boughtBuddhaIsEnshrinedOnTheAltar() {
        // Marks the buddha at position 2 as bought before the gallery reads the flag.
        app.getSharedPreferences("benmingfo", 0).edit().putBoolean("wenshupusa1", true).commit();
        BenMingActivity benMing = chooseWenshu();
        assertEquals(benMing.getString(R.string.desc_yes), ((TextView) benMing.findViewById(R.id.desc_text)).getText().toString());
        benMing.findViewById(R.id.benming_button).performClick();
        Intent next = shadowOf(benMing).getNextStartedActivity();
        assertNotNull(next);
        // The altar intent carries the chosen position under benposition, and MainActivity stores
        // it under the same key in benmingfo.
        assertEquals(2, next.getIntExtra("benposition", -1));

        MainActivity altar = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With a buddha enshrined, the choose button is gone and smog_middle is shown.
        assertEquals(View.GONE, altar.findViewById(R.id.choose_button).getVisibility());
        assertEquals(View.VISIBLE, altar.findViewById(R.id.smog_middle).getVisibility());
        assertEquals(2, app.getSharedPreferences("benmingfo", 0).getInt("benposition", -1));
        // Coming back without extras restores the stored scene.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The back button being visible shows the enshrined scene was rebuilt from the stored
        // benposition.
        assertEquals(View.VISIBLE, again.findViewById(R.id.back_button).getVisibility());
    }

    @Test
    public void keysOtherThanBackAreLeftToTheSystem() {
        KeyEvent volumeUp = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown returns false for keys other than back and leaves the activity running, on
        // both screens. Back returns true and finishes the altar.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
        assertFalse(main.isFinishing());
        assertFalse(chooseWenshu().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volumeUp));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }
}
