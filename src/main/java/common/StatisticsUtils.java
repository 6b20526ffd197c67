/*
 * Forwards each event name, with the caller's context, straight to EventTracker.onEvent.
 */
package common;

import android.content.Context;

import lampdata.EventTracker;

/** Statistics events of the lamp dialogs ("label：event id"). */
public class StatisticsUtils {
    public static void onEvent(Context context, String event) {
        EventTracker.onEvent(context, event);
    }
}
