/*
 * Routes the extras of an activity result to a PayOrderListener. The owning screen forwards its
 * onActivityResult arguments to handleResult, and every call that passes the first check ends in
 * exactly one listener callback.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talvavan.pay.model.PayOrderModel;

import app.http.PayOrderListener;

/**
 * Hands the pay page's result to the page that opened it: a paid order (pay_status 2 with its
 * pay_order_data) goes to onOrderSelected, any other pay page result to onCancel. Results without
 * pay data are not the pay page's and are left alone.
 */
public class ResultDispatcher {
    private final PayOrderListener listener;

    public ResultDispatcher(PayOrderListener listener) {
        this.listener = listener;
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Only the pay_status extra marks a pay page result; requestCode is not consulted, so any
        // result carrying that extra is handled.
        if (data == null || !data.hasExtra("pay_status")) {
            return;
        }
        String orderData = data.getStringExtra("pay_order_data");
        // All three must hold, so RESULT_OK with status 1, or status 2 without order data, still
        // goes to onCancel.
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("pay_status", 0) == 2 && orderData != null) {
            listener.onOrderSelected(new Gson().fromJson(orderData, PayOrderModel.class));
        } else {
            listener.onCancel();
        }
    }
}
