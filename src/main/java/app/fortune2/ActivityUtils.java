/*
 * Reads app metadata and sends analytics events to one logging method. getChannel and getMarketId
 * read values from the manifest's application metadata and return "" when the key, the metadata or
 * the package lookup is missing. Every onEvent, onEventWithLabel and trackEvent overload ends in
 * the three-argument onEvent.
 */
package app.fortune2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ActivityUtils {

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // toString turns non-string metadata, such as a number the manifest stored as an
            // integer, into text.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "MMC_CHANNEL");
    }

    /** The app's version name; "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            // versionName can be null when the manifest sets none; "" comes back only when the
            // lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMarketId(Context context) {
        return getMetaData(context, "MMC_MARKET_ID");
    }

    /** Analytics event; no analytics host is wired here, so it only goes to the log. */
    public static void onEvent(Context context, String key, String value) {
        android.util.Log.d("ActivityUtils", key + ": " + value);
    }

    public static void onEvent(Context context, String key) {
        onEvent(context, key, "");
    }

    public static void onEventWithLabel(Context context, String key, String label) {
        onEvent(context, key, label);
    }

    public static void trackEvent(Context context, String key) {
        onEvent(context, key, "");
    }

    public static void trackEventWithLabel(Context context, String key, String label) {
        onEvent(context, key, label);
    }

    /** Per-activity analytics hook of the host; nothing to set up here. */
    public static void onCreate(android.app.Activity activity) {
    }
}
