package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens urls outside the app, in the system browser. */
public class UrlBuilder {

    private static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The text to show for key in the app's language; the app ships one language, so the key itself. */
    public static String build(Context context, String appId, String key) {
        return key;
    }

    /** The app's marker for the pages' user agent: app id, app version, the user when given, sandbox when set. */
    public static String build(Context context, String appId, boolean sandbox, String userId) {
        return appId + "/" + DeviceUtils.getVersionName(context) + (userId == null ? "" : " uid/" + userId) + (sandbox ? " sandbox" : "");
    }

    /** The same marker with the device id and, when given, where the page was opened from. */
    public static String build(Context context, String appId, boolean sandbox, String userId, String deviceId, String source) {
        return build(context, appId, sandbox, userId) + " did/" + deviceId + (source == null ? "" : " source/" + source);
    }

    /** dp to pixels on this display. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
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

    /** The application's manifest meta-data value under key, or null. */
    public static String getValue(Context context, String key) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's string resource named key in lower case, or null. */
    public static String getFallbackValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key.toLowerCase(java.util.Locale.ROOT), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** Opens the installed app of a package, or its store page when it is not installed. */
    public static void launchApp(Context context, String packageName) {
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch);
        } else {
            openGooglePlay(context, packageName);
        }
    }

    public static void openGooglePlay(Context context, String packageName) {
        if (!tryOpen(context, "market://details?id=" + packageName)) {
            tryOpen(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void closeQuietly(java.io.Closeable... closeables) {
        for (java.io.Closeable c : closeables) {
            try {
                if (c != null) c.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    /** 0 for the mainland channel, 1 for the overseas (gm) one; from the manifest's MMC_CHANNEL_TYPE. */
    public static int getChannelType(Context context) {
        String value = getValue(context, "MMC_CHANNEL_TYPE");
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens an app store page (market:// or web url). */
    public static void openMarket(Context context, String url) {
        open(context, url);
    }

    /** The app's name as shown to users. */
    public static String getShareAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The app's store page. */
    public static String getShareAppUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Shares a picture of a view (drawn into a bitmap of the given config) with a text. */
    public static void shareView(android.app.Activity activity, android.view.View view, android.graphics.Bitmap.CompressFormat format,
                                 int quality, android.graphics.Bitmap.Config config, String chooserTitle, String subject, String text) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new android.graphics.Canvas(bitmap));
        shareBitmap(activity, bitmap, format, quality, chooserTitle, subject, text);
    }

    /** Saves the bitmap in the app's cache and offers it with the text to the apps that can send it. */
    public static void shareBitmap(android.app.Activity activity, android.graphics.Bitmap bitmap, android.graphics.Bitmap.CompressFormat format,
                                   int quality, String chooserTitle, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.setType("text/plain");
        try {
            java.io.File file = new java.io.File(activity.getCacheDir(), "share." + (format == android.graphics.Bitmap.CompressFormat.PNG ? "png" : "jpg"));
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(format, quality, out);
            }
            // A content link through the app's share provider: a file link would throw on Android 7+
            // and the target could not read the app's cache anyway.
            send.putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".mmc.sdk.share.provider", file));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            send.setType("image/*");
        } catch (java.io.IOException e) {
            DebugConfig.log("UrlBuilder", "" + e.getLocalizedMessage());
        }
        try {
            activity.startActivity(Intent.createChooser(send, chooserTitle));
        } catch (Exception e) {
            DebugConfig.log("UrlBuilder", "" + e.getLocalizedMessage());
        }
    }
}
