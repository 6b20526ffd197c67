/*
 * Passes the app's package name to UrlBuilder.openGooglePlay. A static flag shared by every caller
 * can switch this off.
 */
package oms.mmc.fu.utils;

import android.app.Activity;

import oms.mmc.util.UrlBuilder;

/** Asking for a store comment from the amulet screens. */
public class CommentHelper {
    /**
     * Starts true and is never saved, so it is true again whenever the process restarts.
     */
    private static boolean active = true;

    /** Opens the app's store page, unless asking was turned off. */
    public static void openComment(Activity activity) {
        if (active && activity != null) {
            UrlBuilder.openGooglePlay(activity, activity.getPackageName());
        }
    }

    public static void setActive(Activity activity, boolean isActive) {
        active = isActive;
    }
}
