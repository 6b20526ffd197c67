/*
 * Each fragment owns a LorneToPayManager created in onCreate. requestPay starts a purchase on the
 * host activity, and the payment's activity results are fed back to the manager through
 * onActivityResult. Success runs onSuccess, then onPaySuccess, then onRefresh, and each step can
 * be overridden; a failure does nothing.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.velviria.lorneto.lib_base.order.LorneToPayManager;
import com.velviria.lorneto.lib_base.order.PaymentParams;

import app.base.BaseFragment;
import pay.PayResultCallback;

/**
 * Base of the fragments that sell something: requestPay starts a payment; a paid order reaches
 * onPaySuccess, which refreshes the page.
 */
public class BasePayFragment extends BaseFragment {
    /**
     * Built in onCreate, so requestPay must not be called before that.
     */
    private LorneToPayManager paymentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentManager = new LorneToPayManager();
        paymentManager.setCallback(new PayResultCallback() {
            // A failed payment leaves the page as it was.
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String orderTag, String orderId, String name, int price) {
                onPaySuccess(orderId);
            }
        });
    }

    protected void requestPay(int combo, PaymentParams params) {
        // Dropped without notice when the fragment has no activity, because the manager needs one
        // to start the payment.
        if (getActivity() != null) paymentManager.pay(getActivity(), params, combo);
    }

    /**
     * By default the order number is ignored and the page is only refreshed; subclasses override
     * this to use the number.
     */
    protected void onPaySuccess(String orderNumber) {
        onRefresh();
    }

    protected void onRefresh() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before onCreate has built the manager.
        if (paymentManager != null) paymentManager.onActivityResult(requestCode, resultCode, data);
    }
}
