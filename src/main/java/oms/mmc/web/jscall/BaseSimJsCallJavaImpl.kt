/*
 * Implements the native side of a web page bridge. The overridden bridge entry points either build
 * JSON and return it, or start a native action. Results go back to the page through
 * callbackWithObject under the caller's callback id. Login, pay, sharing and sensor flows keep
 * that id and answer later through dispatchLoginStatus, sendPayResult, sendPayResultWithOrderId or
 * sendSensorStatus, often through the small callback classes. Subclasses do the real app work by
 * overriding the empty hooks onModuleGoto, onShare and requestLogin. State kept between calls is
 * the login JS function name and its callback, the sensor mode and the pending share callback id.
 */
package oms.mmc.web.jscall

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.Purchase
import com.talvavan.pay.bean.GmProductDetails
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import java.io.Serializable
import image.ImageLoadCallback
import image.ImageLoader
import oms.mmc.web.JsCallJavaBridge
import org.json.JSONException
import org.json.JSONObject
import braratra.BillingCallback
import payment.DateUtils

open class BaseSimJsCallJavaImpl : JsCallJavaBridge() {

    /**
     * Name of the page's JS function that checkLogin evaluates; when it is null or empty,
     * isLoginAvailable is false.
     */
    private var loginFunction: String? = null

    /**
     * Callback saved by checkLogin while the page's login function runs.
     */
    private var loginCallback: ((Boolean) -> Unit)? = null

    /**
     * Gate for sendSensorStatus: only the value 1 lets readings through, and it starts at 0.
     */
    private var sensorMode: Int = 0

    /**
     * Callback id of the last share request, set by MMCShare after its delay.
     */
    var shareCallbackId: String = ""

    open fun onModuleGoto(context: Context, moduleName: String, data: String) {
    }

    /**
     * Sends the status as the callback payload; when no id is given, it replies to the page's
     * handleUserLoginStatus.
     */
    open fun dispatchLoginStatus(status: Int, callBackId: String? = "handleUserLoginStatus") {
        callbackWithObject(webView, callBackId, 1, status, "100")
    }

    open fun sendSensorStatus(x: Float, y: Float, z: Float, callBackId: String?) {
        if (sensorMode != 1) {
            return
        }
        // With no callback id the reading is dropped; otherwise x, y and z go out as degree, slant
        // and rotation.
        callBackId?.let {
            val jsonObj = JSONObject().apply {
                put("degree", x)
                put("slant", y)
                put("rotation", z)
            }
            callbackWithObject(webView, callBackId, 1, jsonObj, "100")
        }
    }

    /**
     * Picks a share path. A non-empty imgUrl shares with thumb, title and imgUrl as the content.
     * Otherwise a non-empty thumb shares with the description. Otherwise only text is shared, with
     * no bitmap. Null json returns at once, and malformed JSON is printed and ignored.
     */
    open fun shareFromJson(json: String?) {
        try {
            val jsonObject = JSONObject(json ?: return)
            val thumb = jsonObject.optString("thumb")
            val imgUrl = jsonObject.optString("imgUrl")
            val title = jsonObject.optString("title")
            val description = jsonObject.optString("description")
            if (!TextUtils.isEmpty(imgUrl)) {
                shareWithThumb(thumb, title, imgUrl)
            } else if (!TextUtils.isEmpty(thumb)) {
                shareWithThumb(thumb, title, description)
            } else {
                onShare(activity, "", title, description, null)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    open fun shareWithThumb(thumb: String?, title: String?, content: String?) {
        // Loads the thumbnail, then shares with it
        ImageLoader.getInstance().loadImage(activity, thumb, object : ImageLoadCallback {
            override fun onLoadSuccess(bitmap: Bitmap) {
                onShare(activity, "", title, content, bitmap)
            }

            // If the thumbnail fails to load, nothing is shared.
            override fun onLoadFailed() {}
        })
    }

    /**
     * Empty hook for subclasses, so sharing has no effect unless it is overridden.
     */
    open fun onShare(
        context: Context?,
        thumb: String?,
        title: String?,
        description: String?,
        bitmap: Bitmap?
    ) {
    }

    /**
     * Empty hook, so MMCLogin never replies unless a subclass invokes the callback.
     */
    open fun requestLogin(activity: FragmentActivity, callback: (Int) -> Unit) {

    }

    open fun isLoginAvailable(): Boolean {
        return !TextUtils.isEmpty(loginFunction)
    }

    /**
     * When a login function is set, keeps the callback and evaluates that JS function with an
     * empty object; otherwise answers false at once.
     */
    open fun checkLogin(callback: (Boolean) -> Unit) {
        if (isLoginAvailable()) {
            this.loginCallback = callback
            evaluateCallback(webView, loginFunction, JSONObject(), "100")
        } else {
            callback.invoke(false)
        }
    }

    /**
     * Maps the billing outcome to payStatus: success sends 0 with the order id, while failure and
     * cancel both send 1 with no order id.
     */
    open fun handlePayResult(resultCode: Int, data: Intent, callBackId: String?) {
        DateUtils.handleActivityResult(PayParams.REQUEST_CODE, resultCode, data, object : BillingCallback {
            override fun onPaySuccess(orderId: String?, purchase: Purchase?, details: GmProductDetails?) {
                sendPayResultWithOrderId(0, orderId, callBackId)
            }

            override fun onPayFailed(message: String?) {
                sendPayResult(1, null, callBackId)
            }

            override fun onPayCancel() {
                sendPayResult(1, null, callBackId)
            }
        })
    }

    /**
     * Builds {payStatus, orderId} and adds orderId only when both order and its id are non-null.
     * Nothing is sent for a null callBackId, and errors are printed.
     */
    open fun sendPayResult(result: Int, order: PayOrderModel?, callBackId: String?) {
        callBackId?.let {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("payStatus", result)
                if (order != null && order.orderId != null) {
                    jsonObject.put("orderId", order.orderId)
                }
                callbackWithObject(webView, callBackId, 1, jsonObject, "100")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Gives the same reply as sendPayResult but takes the id directly; for example, (0, "A1", id)
     * sends payStatus 0 with orderId "A1".
     */
    open fun sendPayResultWithOrderId(result: Int, orderId: String?, callBackId: String?) {
        callBackId?.let {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("payStatus", result)
                if (orderId != null) {
                    jsonObject.put("orderId", orderId)
                }
                callbackWithObject(webView, callBackId, 1, jsonObject, "100")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    open class H5PayParams : Serializable {
        var payWay: String? = null
        var payParams: PayParams? = null
        var couponId: String? = null

        /**
         * Only the exact value "aliPay" maps to ALIPAY; any other value, null included, maps to
         * WEIXIN.
         */
        fun getPayWayEnum(): MMCV3Pay.PayWay {
            return if (payWay == "aliPay")
                MMCV3Pay.PayWay.ALIPAY
            else
                MMCV3Pay.PayWay.WEIXIN
        }
    }

    /**
     * Pushes the app version JSON to the page's callback and also returns it as a string; the
     * getters below follow the same pattern with their own JSON.
     */
    override fun MMCGetCommonParams(callbackId: String?): String {
        val params = appVersionJson()
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    /**
     * Expects data whose gotoParams value is itself a JSON string holding data. A missing
     * controller fails at the !!, and bad JSON throws; both are caught and printed, and no reply
     * is sent.
     */
    override fun MMCGoto(data: String?, callbackId: String?) {
        super.MMCGoto(data, callbackId)
        if (data == null) {
            return
        }
        try {
            val jsonObject = JSONObject(data)
            val controller = jsonObject.optString("controller", null)
            val gotoParams = jsonObject.optString("gotoParams")
            val paramsObj = JSONObject(gotoParams)
            val dataJson = paramsObj.optString("data", "")
            onModuleGoto(activity, controller!!, dataJson!!)
            // The empty-object reply is sent only after onModuleGoto returns.
            callbackId?.let {
                callbackWithObject(webView, callbackId, 1, JSONObject(), intentParams.jsCallbackType)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun MMCLogin(callbackId: String?) {
        super.MMCLogin(callbackId)
        // Forwards the status from requestLogin to the page under this call's callback id.
        requestLogin(activity) { status -> dispatchLoginStatus(status, callbackId) }
    }

    override fun MMCLogout() {
        // Without an activity nothing happens; otherwise it broadcasts the logout action with the
        // package name and type 2, then closes the activity.
        val thisActivity = activity ?: return
        val intent = Intent()
        intent.action = "mmc.talvavan.login.action"
        thisActivity.packageName?.let { packageName ->
            intent.putExtra("talvavan_login_pkg", packageName)
        }
        intent.putExtra("talvavan_login_type", 2)
        thisActivity.sendBroadcast(intent)
        thisActivity.finish()
    }

    override fun MMCOnlineGetUserInfo(data: String?, callbackId: String?): String {
        val params = onlineUserInfo(data)
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    override fun MMCShare(data: String?, callbackId: String?) {
        // The id is stored in shareCallbackId only after 4000 ms on the main thread, while the
        // share itself starts at once; an empty id leaves the field unchanged.
        if (!TextUtils.isEmpty(callbackId)) {
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                shareCallbackId = callbackId ?: ""
            }, 4 * 1000)
        }
        shareFromJson(data)
    }

    override fun getAppInfo(callbackId: String?): String {
        val params = appInfoJson()
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    override fun getDeviceInfo(callbackId: String?): String {
        val params = deviceInfoJson()
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    override fun getLastUserInfoFromApp(callbackId: String?): String {
        val params = lastUserInfoJson()
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    override fun getUserInfo(callbackId: String?): String {
        val params = userInfoJson()
        callbackWithObject(webView, callbackId, 1, params, intentParams.jsCallbackType)
        return params.toString()
    }

    /**
     * Replies to the page with status 1 on success or 0 on failure, with an empty object; a null
     * id sends nothing.
     */
    internal class SavePictureCallback(private val callBackId: String?, private val impl: BaseSimJsCallJavaImpl) : (Boolean) -> Unit {

        override fun invoke(success: Boolean) {
            if (callBackId != null) {
                JsCallJavaBridge.callbackWithObject(impl.webView, callBackId, if (success) 1 else 0, JSONObject(), "100")
            }
        }
    }
}
