/*
 * Looks up the activity's own manifest entry through PackageManager and reports whether its theme
 * attribute is set.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Whether a screen runs in a theme of its own. */
public class ThemeUtils {
    /** True when the activity declares its own theme in the manifest; false for none or no activity. */
    public static boolean isThemed(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            // ActivityInfo.theme is 0 when the entry declares no theme, even when the application
            // declares one.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
