/*
 * Turns a finished pay page's result into exactly one callback call: success with the order data
 * and product id, or failure. handleResult passes its result on as RESULT_OK and leaves the
 * decision to DateUtils.
 */
package payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import braratra.BillingCallback;
import pay.PayCallback;

/** Hands a pay page's result to the caller's callback. */
public class PayResultHandler {

    public static void handleResult(int requestCode, Intent data, BillingCallback callback) {
        DateUtils.handleActivityResult(requestCode, Activity.RESULT_OK, data, callback);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        if (callback == null) return;
        String order = data == null ? null : data.getStringExtra("pay_order_data");
        // Success needs all four: RESULT_OK, an intent, a pay_status extra equal to 2 and
        // non-empty order data. Anything else, a cancelled page included, ends in onFailure.
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("pay_status", 0) == 2 && !TextUtils.isEmpty(order))
            callback.onSuccess(order, data.getStringExtra("pay_order_data_productId"));
        else callback.onFailure();
    }
}
