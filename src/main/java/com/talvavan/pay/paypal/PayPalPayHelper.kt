/*
 * Tracks a PayPal order by polling the backend until it reports the order finished or a poll limit
 * is reached. As a lifecycle observer, it starts work in onResume once an order has been stored
 * and flagged for verification. From there verifyOrder and queryOrderStatus call each other
 * through a main-thread handler, one query per second. On timeout it closes the loading dialog and
 * shows a retry dialog, and unless a retry is under way it also logs the failure and reports the
 * order ids. The verifying, pollCount and retrying flags are shared by every step and are reset by
 * dismissProgress and onDestroy.
 */
package com.talvavan.pay.paypal

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.fortune2.ActivityUtils

import com.talvavan.pay.LoadingDialog
import com.talvavan.pay.R
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayPalOrderIdCallBackBean

import net.jalvovia.callback.HttpCallback
import oms.mmc.util.DebugConfig
import oms.mmc.util.JsonUtil
import net.jalvovia.response.HttpResponse

import payment.DateUtils
import toast.ToastUtils

class PayPalPayHelper(
    private val activity: Activity,
    private val delayMillis: Long,
    private val retryLimit: Int
) : DefaultLifecycleObserver {

    private val logTag = PayPalPayHelper::class.java.simpleName

    /**
     * Upper bound on queries per round; with retryLimit 5, queries run at pollCount 0 to 4 and the
     * sixth check, at 5, times out.
     */
    private var maxPollCount = retryLimit
    /**
     * Number of unfinished queries in the current round; it is set to 0 before a round starts.
     */
    private var pollCount = -1//轮询次数

    /**
     * Start of the current round in epoch milliseconds, used only for elapsed-time logging.
     */
    private var startTime = 0L
    /**
     * Main-looper handler, so delayed polls run on the UI thread and can show dialogs; onDestroy
     * clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var progressDialog: LoadingDialog? = null

    // 当前的订单信息
    private var currentOrder = PayPalOrderIdCallBackBean()

    /**
     * Gates every poll: verifyOrder returns at once while this is false, which is how
     * dismissProgress stops a pending chain.
     */
    private var verifying = false

    private var skipVerifyDialog = false

    /**
     * Set when the user taps retry; while true, a timeout neither logs the failure event nor
     * reports the ids again.
     */
    private var retrying = false
    private var subscriptionBlocked = false

    interface OrderCallback

    /**
     * Event key shared by every statistics call here.
     */
    private val statKey = "mmc_paypal_pay_info"

    private val payPalSuccessCallback: (String) -> Unit = {}

    /**
     * Disarms verification so a later onResume starts no poll.
     */
    private val payPalErrorCallback: (String) -> Unit = {
        verifying = false
        pollCount = 0
    }

    /**
     * Stores the order and arms verification so the next onResume starts polling from zero.
     */
    private val orderSuccessCallback: (PayPalOrderIdCallBackBean) -> Unit = {
        verifying = true//验单标志
        pollCount = 0//验单次数
        currentOrder = it//订单号
    }


    private fun queryOrderStatus(
        activity: Activity,
        orderIds: PayPalOrderIdCallBackBean,
    ) {
        // The callback flag tells whether the backend considers the order done; an unfinished
        // result schedules the next check one second later and counts it first, so the limit in
        // verifyOrder is eventually reached.
        PayHttpApi.queryPayPalOrder(
            activity, logTag,orderIds.channelId, orderIds.v3OrderId, orderIds.payPalOrderId
        ) { finish ->
            if (!finish) {
                //保持验证
                handler.postDelayed({
                    DebugConfig.log(logTag, "PayPal订单验单中~~延迟：${pollCount} 次")
                    pollCount++//轮询验单次数+1
                    verifyOrder(activity, orderIds)
                }, 1000)
            } else {
                // Finished: close the dialog and clear the flags so no further poll runs.
                dismissProgress()
                DebugConfig.log(logTag, "PayPal订单验单完成")
                val endTime = System.currentTimeMillis()
                DebugConfig.log(logTag, "PayPal订单验单完成，轮训耗时时间：${endTime - startTime} ms")
            }
        }
    }


    /**
     * Non-cancelable dialog shown on timeout; the skipVerifyDialog variant offers only refresh and
     * customer service, the other offers retry, cancel and customer service.
     */
    private fun showRetryDialog(
        activity: Activity,
        orderIds: PayPalOrderIdCallBackBean,
    ) {
        // 统计点
        ActivityUtils.onEvent(activity, statKey, if (skipVerifyDialog) "跳过验证弹框" else "重试弹框")
        val builder = AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.pay_gm_retry_dialog_title))
            if (skipVerifyDialog) {
                setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
                setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh)) { dialog, which ->
                    ActivityUtils.onEvent(activity, statKey, "跳过验证弹框--点击刷新")
                }
                setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { dialog, which ->
                    DateUtils.getCustomerService()?.onOpen(activity)
                    ActivityUtils.onEvent(activity, statKey, "跳过验证弹框--点击联系客服")
                }
            } else {
                setMessage(activity.getString(R.string.pay_paypal_retry_dialog_msg))
                // Retry starts a fresh round: pollCount is already 0 from dismissProgress,
                // verifying is re-armed, and retrying marks that the failure was already reported.
                setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok)) { dialog, which ->
                    if (subscriptionBlocked) {
                        ToastUtils.show(activity, "订阅暂不支持")
                    } else {
                        verifying = true
                        retrying = true
                        progressDialog?.show()
                        startTime = System.currentTimeMillis()
                        verifyOrder(activity, orderIds)
                    }
                    ActivityUtils.onEvent(activity, statKey, "重试弹框--点击重试")
                }
                setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel)) { dialog, which ->
                    ActivityUtils.onEvent(activity, statKey, "重试弹框--点击取消")
                }
                setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu)) { dialog, which ->
                    DateUtils.getCustomerService()?.onOpen(activity)
                    ActivityUtils.onEvent(activity, statKey, "重试弹框--点击联系客服")
                }
            }
            setCancelable(false)
        }
        builder.show()
    }

    /**
     * Ends the current round; resetting the counter and flag makes any still-queued poll return
     * without querying, and the dialog is dismissed only if it is showing and the activity is not
     * finishing.
     */
    private fun dismissProgress() {
        pollCount = 0
        verifying = false
        if (!activity.isFinishing && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    private fun verifyOrder(
        activity: Activity,
        orderIds: PayPalOrderIdCallBackBean,
    ) {
        if (!verifying) {
            return
        }
        // Round exhausted: stop the dialog and ask the user; only a timeout outside a retry logs
        // the ids and uploads them.
        if (pollCount >= maxPollCount) {
            val endTime = System.currentTimeMillis()
            DebugConfig.log(logTag, "PayPal订单验单超时，轮训耗时时间：${endTime - startTime} ms")
            dismissProgress()
            showRetryDialog(activity, orderIds)
            if (!retrying) {
                ActivityUtils.onEvent(
                    this.activity,
                    statKey,
                    "校验失败：v3OrderId:${orderIds.v3OrderId},paypalOrderId:${orderIds.payPalOrderId}"
                )
                reportOrderId(activity, orderIds)
            }
        } else {
            queryOrderStatus(activity, orderIds)
        }
    }

    /**
     * Sends the channel name with both ids; on success the body's code field is still checked, and
     * only 200 is logged as accepted.
     */
    private fun reportOrderId(activity: Activity, orderIds: PayPalOrderIdCallBackBean) {
        PayHttpApi.reportPayPalOrderId(
            activity,
            "paypal",
            orderIds.v3OrderId,
            orderIds.payPalOrderId,
            object : HttpCallback() {
                override fun onSuccess(response: HttpResponse<String>?) {
                    DebugConfig.log(
                        logTag,
                        if (JsonUtil.toJsonObject(response?.body()).optInt("code") == 200) "支付失败，订单号上报成功" else "支付失败，订单号上报失败"
                    )
                }

                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    DebugConfig.log(logTag, "支付失败，订单号上报失败")
                }
            }
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Removing all handler messages drops any queued poll, so none runs after the activity is
     * gone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        retrying = false
        dismissProgress()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        DebugConfig.log(logTag, "PayPal支付：onResume")
        // Polls only when an order is armed and both ids are non-empty.
        if (verifying && currentOrder.payPalOrderId.isNotEmpty() && currentOrder.v3OrderId.isNotEmpty()) {
            startTime = System.currentTimeMillis()
            // The loading dialog is built on first need and reused by later rounds, including
            // retries.
            if (progressDialog == null) {
                progressDialog = LoadingDialog(activity).also {
                    it.setCancelable(false)
                    it.setMessage("PayPal校验有延迟，请耐心等候~")
                }
            }
            if (!activity.isFinishing && progressDialog?.isShowing != true) {
                progressDialog?.show()
            }
            // Waits delayMillis before the first query, after which verifyOrder keeps the
            // one-second cadence.
            handler.postDelayed({
                DebugConfig.log(logTag, "PayPal订单创建成功,支付完成。延迟${delayMillis}ms，轮训开始~~~")
                verifyOrder(activity, currentOrder)
            }, delayMillis)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

}
