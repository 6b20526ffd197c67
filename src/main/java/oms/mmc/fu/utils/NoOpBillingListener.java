/*
 * BillingCallback whose cancel, success and failure callbacks all do nothing, so a payment can be
 * started without reacting to its outcome.
 */
package oms.mmc.fu.utils;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

import braratra.BillingCallback;

/**
 * 支付回调的空实现
 */
public class NoOpBillingListener implements BillingCallback {
    @Override
    public void onPayCancel() {}

    @Override
    public void onPaySuccess(String s, Purchase purchase, GmProductDetails gmProductDetails) {}

    @Override
    public void onPayFailed(String s) {}
}
