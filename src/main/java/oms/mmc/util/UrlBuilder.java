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
}
