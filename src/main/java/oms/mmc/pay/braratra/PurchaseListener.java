/*
 * Checks user cancel first, even with a null purchase, because USER_CANCELED is not OK and would
 * otherwise be reported as failure. Any other non-OK result, or a missing purchase, then fails
 * with the response code.
 */
package oms.mmc.pay.braratra;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;

/** A bought consumable is consumed first; others succeed at once. */
class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    private final BraraTraManagerV3 manager;

    PurchaseListener(BraraTraManagerV3 manager) {
        this.manager = manager;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.getResponse() == BillingClient.BillingResponseCode.USER_CANCELED) {
            manager.onBraraTraCancel(purchase);
        } else if (!result.isSuccess() || purchase == null) {
            manager.onBraraTraFailture(purchase, result.getResponse());
        } else if (manager.mConsumableSKUs != null && Arrays.asList(manager.mConsumableSKUs).contains(purchase.getSku())) {
            manager.mHelper.consumeAsync(purchase, manager.mConsumeFinishedListener);
        } else {
            manager.onBraraTraSuccessed(purchase);
        }
    }
}
