/*
 * Logs throwables with their stack at warning level under "ApiClient" and uses DeviceUtils2's
 * device serial as the unique id.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import oms.mmc.util.DeviceUtils2;

/** Shared helpers of the app's API layer. */
public class ApiClient {

    public static void logException(Throwable e) {
        Log.w("ApiClient", e);
    }

    public static String getUniqueId(Context context) {
        return DeviceUtils2.getDeviceSn(context);
    }
}
