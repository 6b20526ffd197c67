/*
 * Handles one purchase at a time. pay stores the activity, the parameters and the product key,
 * then launches the pay page, and onActivityResult later reads that stored state to report the
 * outcome. The result must therefore reach the same instance that started the pay, and a second
 * pay before the result arrives replaces the first one's state.
 */
package com.velviria.lorneto.lib_base.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import analysis.AnalysisHelper;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import braratra.BillingCallback;
import com.talvavan.pay.bean.GmProductDetails;
import com.android.billingclient.api.Purchase;
import oms.mmc.pay.MMCPayController;
import pay.PayResultCallback;
import payment.DateUtils;
import payment.PayLauncher;

/**
 * Sells one feng-shui product: pay(activity, params, combo) opens the pay page for
 * PRODUCT_KEYS[combo], and the page's result, handed in through onActivityResult, reaches the
 * callback.
 */
public class LorneToPayManager {
    /** Product keys by combo number (18 flying stars, 19 and 21 office positions, 16 the whole analysis). */
    public static final String[] PRODUCT_KEYS = new String[22];

    static {
        // Keys come from the index, so combo n always maps to "lorneto_" + n; for example, 18
        // gives lorneto_18.
        for (int i = 0; i < PRODUCT_KEYS.length; i++) {
            PRODUCT_KEYS[i] = "lorneto_" + i;
        }
    }

    private PayResultCallback callback;
    private String productKey;
    private PaymentParams params;
    private Activity activity;

    public void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    public void pay(Activity activity, PaymentParams params, int combo) {
        this.activity = activity;
        this.params = params;
        // combo must be 0..21; any other value throws ArrayIndexOutOfBoundsException before
        // anything is launched.
        productKey = PRODUCT_KEYS[combo];
        PayParams.Products products = new PayParams.Products();
        products.setId(productKey);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("fangwei", params.fangwei);
        parameters.addProperty("degree", params.degree);
        products.setParameters(parameters);
        // A null or empty shopContent falls back to the product key as the purchase content.
        String content = TextUtils.isEmpty(params.shopContent) ? productKey : params.shopContent;
        PayLauncher.launch(activity, "lorneto", new MMCPayController.ServiceContent(1, content), products);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read once here, so the callback uses this value even if the field changes before the
        // callback runs.
        final Activity activity = this.activity;
        DateUtils.handleActivityResult(requestCode, resultCode, data, new BillingCallback() {
            @Override
            public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails details) {
                // The product is marked paid only when an activity is known, which means pay was
                // called on this instance.
                if (activity != null) AnalysisHelper.markPaid(activity, productKey);
                if (callback != null) {
                    // On success the callback gets the product key, the order id, the shop name
                    // (null when no params were stored) and 0 as the last argument.
                    callback.onSuccess(productKey, orderId, params == null ? null : params.shopName, 0);
                }
            }

            @Override
            public void onPayFailed(String error) {
                // Failure and cancel both end in onFail, so callers cannot tell the two apart.
                if (callback != null) callback.onFail();
            }

            @Override
            public void onPayCancel() {
                if (callback != null) callback.onFail();
            }
        });
    }
}
