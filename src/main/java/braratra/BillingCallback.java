/*
 * Three outcomes a purchase flow reports: success with the order id, the purchase and the product
 * details, failure with an error text, or cancellation.
 */
package braratra;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/** Result of one Google Play purchase flow. */
public interface BillingCallback {
    void onPaySuccess(String orderId, Purchase purchase, GmProductDetails details);

    void onPayFailed(String error);

    void onPayCancel();
}
