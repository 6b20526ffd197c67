/*
 * Reads facts of the installed app from the package manager.
 */
package helper;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts of the installed app. */
public class AppInfoUtils {

    /** The app's version name, or "" when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 ask for the basic package info only.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught; a null version name also ends as "".
            return "";
        }
    }
}
