package util;

import android.content.Context;

import lampdata.EventTracker;

/** Click events of the lamp home, tracked like the other lamp events. */
public class ClickTracker {
    public static void track(Context context, String event) {
        EventTracker.onEvent(context, event);
    }
}
