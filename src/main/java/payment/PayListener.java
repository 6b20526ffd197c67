/*
 * Analytics hooks fired at the stages of a pay page, each given the page's pay point id. Every
 * method is an empty default, so a subclass overrides only the events it tracks.
 * DateUtils.setTracker holds the one instance, and getPayTracker returns it, possibly null.
 */
package payment;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/** Hooks of the pay pages for analytics; each id is the pay point (product ids) of the page. */
public class PayListener {
    public void onPayPageEntered(String payPointId) {}

    public void onPayWayClicked(String payPointId, String payWay) {}

    public void onPayInfoSuccess(String payPointId) {}

    public void onPayInfoError(String payPointId, String errorMsg) {}

    public void onPayOrderAdded(String payPointId) {}

    public void onPayCancelled(String payPointId) {}

    public void onPayFailed(String payPointId, String payFailureMsg) {}

    public void onPaySuccess(String payPointId) {}

    public void onPaySucceeded(String payPointId, String orderId, Purchase purchase, GmProductDetails details) {}
}
