/*
 * Sends pay-page statistics through ActivityUtils.onEvent under fixed keys, folding the several
 * fields of an event into one value string joined by "|". Every call uses the static context that
 * init stores, so init has to run first.
 */
package payment;

import android.content.Context;
import android.text.TextUtils;

import app.fortune2.ActivityUtils;

import com.talvavan.pay.model.CouponModel;

/** Statistics of the pay pages, sent through the app's analytics hook. */
public class PayTracker {
    /**
     * Only ever set to the application context, so this static field never holds on to an
     * activity.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    public static void onEvent(String key, String value) {
        ActivityUtils.onEvent(appContext, key, value);
    }

    public static void onPageStart() {
        onEvent("pay_page", "start");
    }

    public static void onPageEnd() {
        onEvent("pay_page", "end");
    }

    public static void onPayInfo(String orderId, String subject, String amount, String module, CouponModel coupon, String discount) {
        // A missing coupon becomes an empty field, so the field positions stay fixed:
        // onPayInfo("A1", "Fu", "6.99", "m", null, "0") sends "A1|Fu|6.99|m||0".
        onEvent("V3_Pay_Info", join(orderId, subject, amount, module, coupon == null ? "" : coupon.getName(), discount));
    }

    public static void onPayResult(String orderId, String subject, String amount, String payMark, boolean success, String module,
                                   CouponModel coupon, String discount) {
        onEvent("V3_Pay_Result", join(orderId, subject, amount, payMark, String.valueOf(success), module,
                coupon == null ? "" : coupon.getName(), discount));
    }

    public static void onCouponUsed(Context context, CouponModel coupon, String discount) {
        onEvent("V3_Pay_Coupon_Used", join(coupon.getName(), coupon.getCode(), discount));
    }

    private static String join(String... parts) {
        return TextUtils.join("|", parts);
    }
}
