/*
 * Thin wrappers over one private SharedPreferences file, alc_zeri, read and written by key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The date picker's saved settings: the birth times and whether the birthday filter is on. */
public class ZeriPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("alc_zeri", Context.MODE_PRIVATE);
    }

    /** The stored value, or -1 when none is stored. */
    public static long getLong(Context context, String key) {
        // fillDetailsExtra relies on this -1 default to detect an unset birth time.
        return prefs(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        // apply updates memory at once and writes the file in the background, so an immediate get
        // already sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
