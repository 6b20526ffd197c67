/*
 * Records the current time, in milliseconds, in the default shared preferences under a key made
 * from a prefix and the action name.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Notes the user actions the ziwei reminders look at (e.g. "add_person_action"): the time each was last done.
 */
public class ElreVanRemindReceiverUser {

    public static void handleAction(Context context, String key) {
        // For add_person_action the key is elrevan_remind_add_person_action. A repeated action
        // overwrites the earlier time, and apply writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("elrevan_remind_" + key, System.currentTimeMillis()).apply();
    }
}
