/*
 * Generic getters and setters over the default SharedPreferences. Reads fall back to false or 0
 * when the key is absent, and writes use commit, which persists before returning. A key stored as
 * one type and read as the other makes getBoolean or getInt throw ClassCastException.
 */
package app.fortune;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static boolean getBooleanPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static int getIntPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    public static void putIntPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, value)
                .commit();
    }
}
