/*
 * Starts the home activity by its class name, so this code needs no compile-time reference to it;
 * a name that is not registered fails at startActivity.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.app.Activity;
import android.content.Intent;

/** Entry of the zone module: opens its home screen (LanvaVikHomeFragment's host). */
public class LanvavikLauncher {
    private static final String HOME_ACTIVITY = "com.velviria.lib.jieyizhuanqu.ui.activity.LanvaVikHomeActivity";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, HOME_ACTIVITY));
    }
}
