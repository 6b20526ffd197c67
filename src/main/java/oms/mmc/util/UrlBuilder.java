package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens urls outside the app, in the system browser. */
public class UrlBuilder {

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static boolean canOpen(Context context) {
        return viewIntent("https://").resolveActivity(context.getPackageManager()) != null;
    }

    public static void open(Context context, String url) {
        try {
            context.startActivity(viewIntent(url));
        } catch (Exception e) {
            DebugConfig.log("UrlBuilder", "" + e.getLocalizedMessage());
        }
    }

    /** True when there is no activity or it is finishing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The page url with the app's channel, token, device and product as query parameters (empty ones left out); no url gives a blank page. */
    public static String buildUrl(Context context, String url, String channel, String token, String deviceId, String productId) {
        if (url == null || url.isEmpty()) return "about:blank";
        Uri.Builder b = Uri.parse(url).buildUpon();
        String[][] params = {{"channel", channel}, {"token", token}, {"deviceid", deviceId}, {"productid", productId}};
        for (String[] p : params) {
            if (p[1] != null && !p[1].isEmpty()) b.appendQueryParameter(p[0], p[1]);
        }
        return b.build().toString();
    }

    private static boolean tryOpen(Context context, String url) {
        try {
            context.startActivity(viewIntent(url));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Hands a messaging-app link to the app that opens it; false when none can. */
    public static boolean openWeixinUrl(Context context, String url, boolean inApp) {
        return tryOpen(context, url);
    }

    /** Hands an apk link to the system to download; false when nothing can. */
    public static boolean downloadApk(Context context, String url) {
        return tryOpen(context, url);
    }

    public static void openGooglePlay(Context context, String packageName) {
        if (!tryOpen(context, "market://details?id=" + packageName)) {
            tryOpen(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
