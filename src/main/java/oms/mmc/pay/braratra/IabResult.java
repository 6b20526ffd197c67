/*
 * Wraps a Play Billing response code and debug message. Only BillingResponseCode.OK counts as
 * success, so USER_CANCELED and every error read as failure. toString gives "IabResult <code>:
 * <message>" for logs.
 */
package oms.mmc.pay.braratra;

import com.android.billingclient.api.BillingClient;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == BillingClient.BillingResponseCode.OK;
    }

    @Override
    public String toString() {
        return "IabResult " + response + ": " + message;
    }
}
