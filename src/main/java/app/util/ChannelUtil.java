/*
 * Reads the distribution channel from the "alc_channel" manifest meta-data entry and answers
 * channel checks against it. The checks read the manifest on each call; initialize stores the
 * value in a static field and sets the flag that isInitialized reports.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtil {
    // 获取渠道号
    private static String readChannel(Context context) {
        try {
            if (context != null && context.getPackageManager() != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares none; that exception, like a missing
                // package, lands in the catch and yields null.
                return appInfo.metaData.getString("alc_channel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 匹配指定渠道
    private static String matchChannel(Context context, String target) {
        String channel = readChannel(context);
        // A null channel never equals the target, so it yields null.
        if (target.equals(channel)) {
            return target;
        }
        return null;
    }

    /**
     * True when at least one argument is non-null and non-empty; a null array gives false.
     */
    private static boolean anyNotEmpty(String... args) {
        if (args == null) return false;
        for (String arg : args) {
            if (!TextUtils.isEmpty(arg)) return true;
        }
        return false;
    }

    public static boolean isHuaweiOrVivo(Context context) {
        String ch = readChannel(context);
        // Exact, case-sensitive match against three channel names.
        return "huawei".equals(ch) || "huawei2".equals(ch) || "vivo".equals(ch);
    }

    private static String channel;
    private static boolean initialized;

    /** Whether initialize has read the channel yet. */
    public static boolean isInitialized(Context context) {
        // False until initialize has run.
        return initialized;
    }

    /** Reads the channel once; null when the manifest names none. */
    public static void initialize(Context context) {
        channel = readChannel(context);
        initialized = true;
    }

    public static boolean isOppo(Context context) {
        // True only when the channel is exactly "oppo".
        return anyNotEmpty(matchChannel(context, "oppo"));
    }
}
