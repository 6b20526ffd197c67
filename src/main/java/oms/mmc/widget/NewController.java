/*
 * Stores one boolean per key in the default shared preferences, under the key prefixed with
 * "new_viewed_". A key never marked reads false. apply writes to disk later, but reads in the same
 * process see the value at once.
 */
package oms.mmc.widget;

import android.content.Context;
import android.preference.PreferenceManager;

/** Remembers which new features the user has looked at, so their "new" marks can go. */
public class NewController {

    public static void markViewed(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("new_viewed_" + key, true).apply();
    }

    public static boolean isViewed(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_viewed_" + key, false);
    }
}
