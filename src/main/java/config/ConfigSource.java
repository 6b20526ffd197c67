/*
 * A single pay call: the plugin passes its Activity, what to buy, and a callback for the result.
 */
package config;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;

import braratra.BillingCallback;

/** The host's pay entry that the plugin screens call to buy an item. */
public interface ConfigSource {
    void pay(Activity activity, PayParams payParams, BillingCallback callback);
}
