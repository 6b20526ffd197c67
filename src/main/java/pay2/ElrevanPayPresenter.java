/*
 * Starts an in-app purchase for a list of products and reacts to the billing results. payProducts
 * builds the payment parameters, keeps them in a field and launches the purchase. The success,
 * failure and cancel handlers then dismiss the wait dialog, notify the inherited callback when one
 * is set, and record a tracking event. The dialog is created in onCreate and the parameters in
 * payProducts, so the handlers rely on both having run first.
 */
package pay2;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;
import com.velviria.lorneto.lib_base.utils.EventTracker;

import java.util.List;

import account.UserSession;
import fortune.elrevan.pay.BasePayActivity;
import fortune.elrevan.pay.PersonInfo;
import braratra.BillingCallback;
import oms.mmc.fortunetelling.independent.ziwei.view.WaitDialog;
import payment.DateUtils;
import toast.ToastUtils;

public class ElrevanPayPresenter extends BasePayActivity implements BillingCallback {
    private WaitDialog loadingView;
    /**
     * Set by payProducts and read by the failure and cancel handlers to log the product string.
     */
    private PayParams payParams;

    @Override
    public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails productDetails) {
        loadingView.dismissDialog();
        if (callback != null) {
            callback.onPaid(orderId);
        }
        // The price arrives in micros, so 4,990,000 becomes 4.99; both this module's order id and
        // the store's order id are reported.
        EventTracker.trackAdjustRevenue(productDetails.getPriceAmountMicros() / 1000000f, productDetails.getPriceCurrencyCode(), orderId, purchase.getOrderId());
    }

    @Override
    public void onPayFailed(String error) {
        loadingView.dismissDialog();
        ToastUtils.show(getActivity(), error);
        if (callback != null) {
            callback.onRefresh();
        }
        //支付失败数据埋点
        Bundle eventMap = new Bundle();
        // Uses the product string from the last payProducts call, so this throws if payParams was
        // never set.
        eventMap.putString("info", "pay elrevan failure serverId:" + payParams.getProductString());
        eventMap.putString("module", "elrevan");
        EventTracker.INSTANCE.logEventWithParams(getContext(), "pay_failure", eventMap);
    }

    @Override
    public void onPayCancel() {
        loadingView.dismissDialog();
        if (callback != null) {
            callback.onCancelled();
        }
        //取消支付数据埋点
        Bundle eventMap = new Bundle();
        eventMap.putString("info", "pay elrevan cancel serverId:" + payParams.getProductString());
        eventMap.putString("module", "elrevan");
        EventTracker.INSTANCE.logEventWithParams(getContext(), "pay_cancel", eventMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be dismissed by touching outside it.
        loadingView = new WaitDialog(getActivity());
        loadingView.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on, with this presenter as the billing callback.
        DateUtils.handleActivityResult(requestCode, resultCode, data, this);
    }


    @Override
    public void payProducts(PersonInfo personInfo, List<PayParams.Products> products) {
        // A fixed app code and module name mark this module's purchases, and the contact id comes
        // from the person info.
        PayParams payParams = PayParams.genPayParams(getActivity(), "10308",
                "elrevan",
                personInfo.getContactId(),
                products);
        // A user id is attached only for a logged-in session.
        if (UserSession.getInstance().isLogin()) {
            payParams.setUserId(UserSession.getInstance().getUserId());
        }
        this.payParams = payParams;
        PayParams.startGooglePay(getActivity(), payParams);
    }
}
