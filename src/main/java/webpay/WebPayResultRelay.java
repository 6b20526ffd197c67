package webpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import callback.WebFragmentCallback;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

/**
 * Relays the result of a web page's pay activity to the page's host (a plain object, made with
 * new). The pay activity answers 1001 when paid, 1004 while still paying, other codes
 * when not paid; the order comes back in its PayIntentParams.
 */
public class WebPayResultRelay {
    public static final int RESULT_PAID = 1001;
    public static final int RESULT_PAYING = 1004;

    protected WebFragmentCallback callback;

    public void init(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void setCallback(WebFragmentCallback callback) {
        this.callback = callback;
    }

    /** Paid: the page is ready to show what was bought. */
    protected void notifyPaySuccess(String serviceId) {
        if (callback != null) {
            callback.onPageReady();
        }
    }

    /** Not paid: the page stays as it is. */
    protected void notifyPayFailed() {
    }

    protected void notifyPayCanceled() {
    }

    /** Reads a pay activity's answer; the pay point of the order stands for the service bought. */
    public static void handlePayResult(int resultCode, Intent data, MMCPayController.OnPayResultListener listener) {
        PayIntentParams params = data == null ? null : data.getParcelableExtra(PayIntentParams.KEY);
        String orderId = params == null ? null : params.orderId;
        String serviceId = params == null ? null : params.payPoint;
        if (resultCode == RESULT_PAID) {
            listener.onPaySuccess(orderId, serviceId, null);
        } else if (resultCode == RESULT_PAYING || resultCode == Activity.RESULT_CANCELED) {
            listener.onPayCanceled(orderId, serviceId, null);
        } else {
            listener.onPayFailed(orderId, serviceId, null);
        }
    }
}
