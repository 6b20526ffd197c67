/*
 * Device and app facts, each read fresh from Build or the package manager. Failures are turned
 * into empty text or null instead of exceptions.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class DeviceUtils {

    public static String getDeviceName(Context context) {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name reads as empty text.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // Delegates to DeviceUtils2, so both classes give the same stored serial.
        return DeviceUtils2.getDeviceSn(context);
    }

    public static String getAppName(Context context) {
        try {
            // The label can be a resource or plain text; valueOf turns either into a String.
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
