/*
 * Joins the device id and the order id with an underscore; device id abc and order 42 give abc_42.
 */
package online;

import android.content.Context;

import oms.mmc.util.DeviceUtils2;

/** The token an online order is paid with: this install's device id joined to the order. */
public class PayTokenProvider {
    public static String getToken(Context context, String orderId) {
        return DeviceUtils2.getDeviceId(context) + "_" + orderId;
    }
}
