/*
 * A thin static wrapper over ARouter. The path-only and extras variants all end in one
 * build-and-navigate call, and any Exception is printed and swallowed so it does not reach the
 * caller.
 */
package com.velviria.lorneto.lib_base.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens a module page by its ARouter path; an unknown path or an uninitialised router opens nothing. */
public class RouteNavigator {

    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigateWithExtras(String path, Bundle extras) {
        navigate(path, extras);
    }

    public static void navigate(String path, Bundle extras) {
        try {
            ARouter.getInstance().build(path).with(extras).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the page for a result to the activity under requestCode. */
    public static void navigateForResult(Activity activity, String path, int requestCode, Bundle extras) {
        try {
            // The result returns to the activity's onActivityResult under requestCode, as with
            // startActivityForResult.
            ARouter.getInstance().build(path).with(extras).navigation(activity, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
