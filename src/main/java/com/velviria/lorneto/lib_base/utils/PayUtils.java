/*
 * Payment helpers that fetch and store price data, start a Google payment with the current user's
 * id attached, and forward payment results to PayResultHandler. Results can be forwarded in two
 * forms: billing results by request code, and full activity results including the result code.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayParams;

import braratra.BillingCallback;

import net.jalvovia.callback.HttpCallback;

import oms.mmc.util.KeyValueStore;

import account.UserSession;

import net.jalvovia.response.HttpResponse;

import pay.PayCallback;
import payment.PayResultHandler;

/**
 * 描述 支付工具类
 */

public class PayUtils {

    private static Class<?> getPayActivityClass() {
        return PayActivity.class;
    }

    public static void requestPrice(final Context context) {
        requestPriceWithCallback(context, null);
    }

    public static void requestPriceWithCallback(final Context context, final PriceCallback callback) {
        PayHttpApi.fetch(context, "price", new HttpCallback() {

            @Override
            public void onResponse(HttpResponse<String> response) {
                // The raw response data is stored under the legacy key "lingji_price_key_sp"
                // without being parsed here.
                KeyValueStore.putLegacy(context, "lingji_price_key_sp", response.getData());
            }
        }, true);
    }


    @Deprecated
    public static void payWithGoogle(Activity activity, PayParams payParams) {

        String userId = PayUtils.getUserId();
        // A null or empty id leaves any user id already on payParams untouched.
        if (!TextUtils.isEmpty(userId)) {
            payParams.setUserId(userId);
        }
        payParams.toString();
        // PayActivity is the activity class handed to the Google payment start call.
        PayParams.startGooglePay(activity, payParams, getPayActivityClass());
    }

    public static String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    public static void handlePayResult(int requestCode, Intent data, BillingCallback callback) {
        // Only the request code and intent are forwarded; this path takes no result code.
        PayResultHandler.handleResult(requestCode, data, callback);
    }


    /**
     * 将支付结果返回分发到各业务库中
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     * @param callback    callback
     */
    @Deprecated
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        PayResultHandler.handleActivityResult(requestCode, resultCode, data, callback);
    }

    /**
     * 价格回调
     */
    public interface PriceCallback {
    }
}
