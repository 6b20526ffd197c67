/*
 * Interface the host implements. The methods that take an activity get the caller's activity to
 * start from; the rest receive events, messages, a matched pair of client data, and payment
 * results by order id.
 */
package jieyiapi;

import android.app.Activity;

import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;

/** Screens and events the LanvaVik module hands back to the host app. */
public interface LanvaVikUiCallback {
    void openZhaizhuList(Activity activity);

    void openOrderPage(Activity activity);

    /** Opens the zone's home page. */
    void openMainPage(Activity activity);

    void onEvent(String event);

    void onMessage(String message);

    void onMatchResult(LanvaVikClientData first, LanvaVikClientData second);

    void onClose(Activity activity);

    /** A zone page's order was paid. */
    void notifyPaySuccess(String orderId);

    /** A zone page's payment failed. */
    void notifyPayFailed(String orderId);
}
