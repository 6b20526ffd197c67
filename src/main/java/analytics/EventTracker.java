/*
 * Forwards each event unchanged to lampdata.EventTracker, so banner events share its handling.
 */
package analytics;

import android.content.Context;

/** Events of the lamp VIP banner, tracked like the other lamp events. */
public class EventTracker {
    public static void onEvent(Context context, String event) {
        lampdata.EventTracker.onEvent(context, event);
    }
}
