/*
 * Unwraps a context to the activity behind it and reports whether that activity is finishing or
 * destroyed.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Whether the activity behind a context is finishing or destroyed. */
public class ActivityStateUtils {
    public static boolean isFinishing(Context context) {
        // Stops at an Activity or at a non-wrapper; application contexts and null reach no
        // activity, so the result is false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
