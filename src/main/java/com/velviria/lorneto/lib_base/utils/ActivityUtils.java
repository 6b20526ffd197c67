/*
 * Forwards an activity to app.fortune2.ActivityUtils.onCreate, and tests whether a context is a
 * live activity.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Context;

/** Per-screen start-up of the bazi screens: the analytics page start. */
public class ActivityUtils {

    public static void init(Activity activity) {
        app.fortune2.ActivityUtils.onCreate(activity);
    }

    /** Whether the context is an activity that is neither finishing nor destroyed. */
    public static boolean isActivityValid(Context context) {
        // The instanceof check is needed because isFinishing answers false for contexts with no
        // activity; a wrapper around an activity fails this check.
        return context instanceof Activity && !ActivityStateUtils.isFinishing(context);
    }
}
