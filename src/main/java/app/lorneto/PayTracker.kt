/*
 * Reports payment flow callbacks to EventTracker as named events carrying the pay point id, plus
 * the message for errors and failures. On success it first converts the product price out of
 * micro-units and records revenue with both order ids, then logs the success event.
 */
package app.lorneto

import android.content.Context
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.velviria.lorneto.lib_base.FslpBaseApplication
import com.velviria.lorneto.lib_base.utils.EventTracker
import braratra.BraraTraManager
import payment.PayListener

/**
 * The context argument is not stored; every event uses FslpBaseApplication.appContext instead.
 */
class PayTracker(context: Context) : PayListener() {

    override fun onPayOrderAdded(payPointId: String?) {
        super.onPayOrderAdded(payPointId)
        val params = Bundle()
        // A null pay point id is put into the bundle as a null string value.
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_add_order", params)
    }

    override fun onPayWayClicked(payPointId: String?, payWay: String?) {
        super.onPayWayClicked(payPointId, payWay)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_click_pay_way", params)
    }

    override fun onPayPageEntered(payPointId: String?) {
        val params = Bundle()
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_enter_pay_page", params)
    }

    override fun onPayInfoError(payPointId: String?, errorMsg: String?) {
        super.onPayInfoError(payPointId, errorMsg)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        params.putString("errorMsg", errorMsg)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_get_pay_info_error", params)
    }

    override fun onPayInfoSuccess(payPointId: String?) {
        super.onPayInfoSuccess(payPointId)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_get_pay_info_success", params)
    }

    override fun onPayCancelled(payPointId: String?) {
        super.onPayCancelled(payPointId)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_cancel_new", params)
    }

    override fun onPayFailed(payPointId: String?, payFailureMsg: String?) {
        super.onPayFailed(payPointId, payFailureMsg)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        params.putString("payFailureMsg", payFailureMsg)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_fail_new", params)
    }

    override fun onPaySucceeded(
        payPointId: String?,
        orderId: String?,
        purchase: Purchase,
        gmProductDetails: GmProductDetails
    ) {
        // Expects getDetailsPrice to return a pair of currency and a raw price convertible to
        // Float; a null result throws here, so no revenue or success event is logged.
        val priceInfo = BraraTraManager.getDetailsPrice(gmProductDetails)!!
        val currency = priceInfo.first
        val rawPrice = priceInfo.second.toFloat()
        // The raw price is given in millionths of the currency unit
        val price = rawPrice / 1_000_000f
        // Revenue is recorded before the success event, passing both the listener's order id and
        // the billing purchase's order id.
        EventTracker.trackAdjustRevenue(price.toDouble(), currency, orderId, purchase.orderId)
        val params = Bundle()
        params.putString("payPointId", payPointId)
        EventTracker.logEventWithParams(FslpBaseApplication.appContext, "gm_pay_success_new", params)
    }

}
