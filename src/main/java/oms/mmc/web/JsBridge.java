/*
 * Adapts MMCPayController results to the web pay relay. Each listener callback forwards to the
 * matching notify method of WebPayResultRelay, passing only serviceId on success and dropping
 * orderId and content.
 */
package oms.mmc.web;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.MMCPayController;

import webpay.WebPayResultRelay;

public class JsBridge extends WebPayResultRelay implements MMCPayController.OnPayResultListener {

    @Override
    public void onPaySuccess(String orderId, String serviceId, MMCPayController.ServiceContent content) {
        notifyPaySuccess(serviceId);
    }

    @Override
    public void onPayFailed(String orderId, String serviceId, MMCPayController.ServiceContent content) {
        notifyPayFailed();
    }

    @Override
    public void onPayCanceled(String orderId, String serviceId, MMCPayController.ServiceContent content) {
        notifyPayCanceled();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked. resultCode and data go to the static relay, with this
        // instance receiving the notify calls.
        WebPayResultRelay.handlePayResult(resultCode, data, this);
    }


}
