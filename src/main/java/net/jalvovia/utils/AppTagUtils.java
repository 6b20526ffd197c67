/*
 * Reads a text tag from the app's manifest meta-data.
 */
package net.jalvovia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppTagUtils {

    /** The build tag from the manifest meta-data "MMC_CODE_TAG", or "" when absent. */
    public static String getTag(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all; a non-string value such
            // as a number is turned into text.
            Object tag = info.metaData == null ? null : info.metaData.get("MMC_CODE_TAG");
            return tag == null ? "" : tag.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
