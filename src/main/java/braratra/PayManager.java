/*
 * A single shared instance passes the order id, sku and skip-verify flag from PayParams, together
 * with the callback, to BraraTraManager.initSimple.
 */
package braratra;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;

/** Pays one order's sku through Google Play billing, reporting to the callback. */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, PayParams params, BillingCallback callback) {
        // Besides the PayParams values, the activity and callback go through unchanged.
        BraraTraManager.getInstance().initSimple(activity, params.getOrderId(), params.getSku(), null, null, params.isSkipVerify(), callback);
    }
}
