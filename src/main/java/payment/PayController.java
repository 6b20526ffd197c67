/*
 * Starts a billing payment for the given params through PayManager, using one shared instance.
 * Only failures reach the caller, as text passed to PayErrorCallback.onError. Success and cancel
 * are received and dropped, so the caller hears nothing for them.
 */
package payment;

import android.app.Activity;

import braratra.BillingCallback;
import braratra.PayManager;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;

/** The simple pay: billing for the order's sku, only failures reported back. */
public class PayController {
    private static final PayController INSTANCE = new PayController();

    public static PayController getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, PayParams params, final PayErrorCallback callback) {
        PayManager.getInstance().pay(activity, params, new BillingCallback() {
            @Override
            public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails details) {
            }

            @Override
            public void onPayFailed(String error) {
                // The callback must be non-null, or a failure throws here.
                callback.onError(error);
            }

            @Override
            public void onPayCancel() {
            }
        });
    }
}
