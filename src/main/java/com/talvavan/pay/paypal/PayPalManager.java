/*
 * One eagerly created shared instance is reached through getInstance; close has no body, so
 * calling it any number of times has no effect.
 */
package com.talvavan.pay.paypal;

/** The PayPal checkout of the pay pages; the app carries no PayPal SDK, so no checkout is ever open. */
public class PayPalManager {
    private static final PayPalManager INSTANCE = new PayPalManager();

    public static PayPalManager getInstance() {
        return INSTANCE;
    }

    /** Ends the open checkout; without the SDK there is none to end. */
    public void close() {
    }
}
