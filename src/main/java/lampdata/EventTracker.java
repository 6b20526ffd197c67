/*
 * Sends one MobclickAgent event per call, splitting off a label at the last full-width colon.
 */
package lampdata;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Lamp events: "label：event id" goes to analytics as the id with its label. */
public class EventTracker {
    public static void onEvent(Context context, String event) {
        // Only the full-width colon splits. For example, "home：tap" sends id "tap" with label
        // "home", while text with no such colon goes as the id alone.
        int split = event.lastIndexOf('：');
        if (split < 0) MobclickAgent.onEvent(context, event);
        else MobclickAgent.onEvent(context, event.substring(split + 1), event.substring(0, split));
    }
}
