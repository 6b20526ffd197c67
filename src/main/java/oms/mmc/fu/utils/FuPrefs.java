/*
 * Wraps one private preferences file, reached through the application context. Every setter writes
 * with apply, so later reads see the new value at once while the disk write happens
 * asynchronously. Flags are stored under "flag_" plus the caller's key, which keeps them apart
 * from the fixed keys. The label-sync state is two booleans, need_sync and upload_failed, which
 * isLabelSyncNeeded reads together.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The amulet module's settings: one-time flags, the red point, and the label-sync state. */
public class FuPrefs {
    private static final String PREFS = "fu_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A one-time flag, true until set false. */
    public static boolean getFlag(Context context, String key) {
        return prefs(context).getBoolean("flag_" + key, true);
    }

    public static void setFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean("flag_" + key, value).apply();
    }

    /** Labels are synced with the server only when the network is up. */
    public static boolean isOnline(Context context) {
        // A missing ConnectivityManager or no active network counts as offline; otherwise the
        // active network's isConnected decides.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasRedPoint(Context context) {
        return prefs(context).getBoolean("red_point", false);
    }

    public static void setRedPoint(Context context, boolean value) {
        prefs(context).edit().putBoolean("red_point", value).apply();
    }

    public static String getDataVersion(Context context, String def) {
        return prefs(context).getString("data_version", def);
    }

    public static void saveDataVersion(Context context, String version) {
        prefs(context).edit().putString("data_version", version).apply();
    }

    public static void setUploadFailed(Context context, boolean failed) {
        prefs(context).edit().putBoolean("upload_failed", failed).apply();
    }

    public static void setNeedSync(Context context, boolean need) {
        // The only setter that accepts a null context; it then does nothing.
        if (context != null) prefs(context).edit().putBoolean("need_sync", need).apply();
    }

    public static void setSyncStatus(Context context, String status) {
        prefs(context).edit().putString("sync_status", status).apply();
    }

    /** Labels wait for a sync when one is marked needed or the last upload failed. */
    public static boolean isLabelSyncNeeded(Context context) {
        // Either flag alone is enough, so a failed upload keeps a sync pending even after
        // need_sync is cleared.
        return prefs(context).getBoolean("need_sync", false) || prefs(context).getBoolean("upload_failed", false);
    }

    /** The signer's info last entered on an amulet: name, year, month, day, hour, address, wish. */
    public static void saveUserInfo(Context context, String name, String year, String month, String day, String hour, String addr, String wish) {
        // The values are joined with commas in this order, name first and wish last; a null value
        // becomes the text "null".
        prefs(context).edit().putString("user_info", name + "," + year + "," + month + "," + day + "," + hour + "," + addr + "," + wish).apply();
    }

    /** True until the first list of my amulets has been loaded. */
    public static boolean isFirstLoad(Context context) {
        return prefs(context).getBoolean("first_load", true);
    }

    public static void setFirstLoad(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_load", first).apply();
    }

    /** The info saved by saveUserInfo, comma separated, or null. */
    public static String getUserInfo(Context context) {
        // Null when saveUserInfo has never run.
        return prefs(context).getString("user_info", null);
    }
}
