/*
 * Writes one boolean to the default shared preferences; commit saves synchronously before
 * returning.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class BooleanPrefs {

    public static void setBooleanPref(Context context, String prefName, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefName, value).commit();
    }
}
