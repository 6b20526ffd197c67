/*
 * Small device and stream helpers. The serial is the only state, kept in the "mmc_device"
 * preferences, so it lasts until app data is cleared.
 */
package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils2 {

    /** A random serial made once per install and kept in the app's preferences. */
    public static String getDeviceSn(Context context) {
        // No context gives empty text and stores nothing.
        if (context == null) return "";
        android.content.SharedPreferences sp = context.getSharedPreferences("mmc_device", Context.MODE_PRIVATE);
        String sn = sp.getString("device_sn", null);
        // Generated on the first call, or when the stored value is empty. apply writes
        // asynchronously, so the new value is returned before it reaches disk.
        if (TextUtils.isEmpty(sn)) {
            // A random UUID without dashes, which is 32 hex characters.
            sn = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_sn", sn).apply();
        }
        return sn;
    }

    public static String getDeviceId(Context context) {
        return getDeviceSn(context);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Copies in 8 KB chunks until end of stream, then flushes. Neither stream is closed here.
     */
    public static void copyStream(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /** Data files go under files/ (true) rather than an app_ directory. */
    public static boolean useFilesDir() {
        // A fixed answer: always true.
        return true;
    }
}
