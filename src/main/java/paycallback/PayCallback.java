/*
 * Reports whether paying one order succeeded or failed, passing the PayOrderModel or null.
 */
package paycallback;

import com.talvavan.pay.model.PayOrderModel;

/** Outcome of paying one order; the order is null when it is not known. */
public interface PayCallback {
    void onPaySuccess(PayOrderModel order);

    void onPayFailure(PayOrderModel order);
}
