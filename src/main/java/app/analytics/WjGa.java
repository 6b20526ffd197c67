/*
 * Forwards login-page events to ActivityUtils.onEvent, passing an empty label when none is given,
 * so the events end up wherever that method sends them.
 */
package app.analytics;

import android.content.Context;

import app.fortune2.ActivityUtils;

/** Login-page analytics events; they go where ActivityUtils sends them. */
public class WjGa {
    public static void trackEvent(Context context, String key) {
        ActivityUtils.onEvent(context, key, "");
    }

    public static void trackEventWithLabel(Context context, String key, String label) {
        ActivityUtils.onEvent(context, key, label);
    }
}
