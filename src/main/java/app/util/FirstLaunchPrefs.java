/*
 * Keeps one-time flags in the private preference file "alc_init_first"; getPrefs instead opens a
 * file named by its key argument.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    public static SharedPreferences getPrefs(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch(Context context, String key) {
        return checkAndMarkFirst(context, key, true);
    }

    public static boolean checkAndMarkFirst(Context context, String key, boolean defaultValue) {

        SharedPreferences prefs = context.getSharedPreferences("alc_init_first", Context.MODE_PRIVATE);
        boolean value = prefs.getBoolean(key, defaultValue);
        // With default true, the first call finds nothing, reads true, stores false and returns
        // true; later calls read false and return it without writing, so isFirstLaunch is true
        // once per key.
        if (value == defaultValue) {
            // if it is default value, we should store the opposite value.
            prefs.edit().putBoolean(key, !value).commit();
        }
        return value;
    }
}
