/*
 * Keeps two membership flags in MMKV storage, builds the payment parameters for a one-year
 * membership, and refreshes each flag from the subscription status endpoint. Each check method
 * requests the status for one service name, sending the logged-in user id or "0" for guests, and
 * writes the flag from the returned expiry. The is... getters read that stored value without any
 * network call, so they reflect only the last successful check or set call.
 */
package com.velviria.lorneto.lib_base.utils

import android.app.Activity
import android.text.TextUtils
import api.ApiUrls
import callback.JsonCallback as HttpCallback
import com.google.gson.JsonObject
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.model.RecordModel
import com.velviria.lorneto.lib_base.bean.SubscribeResultBean
import java.util.Calendar
import account.UserSession
import com.lzy.okgo.model.Response as HttpResponse
import net.jalvovia.MmcHttp
import oms.mmc.util.DebugConfig
import toast.ToastUtils

object VipManager {

    // ================== VIP 状态读写 ==================

    /** 无广告月会员是否生效 */
    @JvmStatic
    fun isNoAdsMonth(): Boolean = MmkvUtils.getBoolean("no_ads_month", false)

    /** 风水罗盘会员是否生效 */
    @JvmStatic
    fun isFslpGmVip(): Boolean = MmkvUtils.getBoolean("fslp_gm_vip", false)

    /** 任一会员是否生效 */
    @JvmStatic
    fun isAnyVip(): Boolean = isFslpGmVip() || isNoAdsMonth()

    /** 设置无广告月会员状态 */
    @JvmStatic
    fun setNoAdsMonth(value: Boolean) {
        MmkvUtils.putBoolean("no_ads_month", value)
    }

    /** 设置风水罗盘会员状态 */
    @JvmStatic
    fun setFslpGmVip(value: Boolean) {
        MmkvUtils.putBoolean("fslp_gm_vip", value)
    }

    // ================== 支付参数 ==================

    /** 会员支付参数（一年期） */
    fun getPayParams(activity: Activity?): PayParams {
        // This product id, with the parameters JSON attached below, forms the single product sent
        // with the payment.
        val freeInfo = PayParams.Products()
        freeInfo.id = "103081002"

        val jsonObject = JsonObject()
        val timeMillis = System.currentTimeMillis()
        // Start and end times are epoch milliseconds stored as strings.
        jsonObject.addProperty("start_time", timeMillis.toString())

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        if (DebugConfig.isDebug) {
            ToastUtils.show(activity, "测试模式：订阅5分钟")
            // Debug builds shorten the term to five minutes, so _duration becomes 300 seconds
            // instead of about a year.
            calendar.add(Calendar.MILLISECOND, 5 * 60 * 1000)
        } else {
            calendar.add(Calendar.MONTH, 12)
        }
        val endTimeMillis = calendar.timeInMillis
        jsonObject.addProperty("end_time", endTimeMillis.toString())
        // Duration is in seconds: end minus start in milliseconds, divided by 1000.
        jsonObject.addProperty("_duration", (endTimeMillis - timeMillis) / 1000)
        val userInfo = UserSession.getInstance().getUserInfo()
        // user_center_id is added only when the user info has a non-empty user center id;
        // otherwise the key is absent.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserCenterId())) {
            jsonObject.addProperty("user_center_id", UserSession.getInstance().getUserInfo().userCenterId)
        }

        freeInfo.setParameters(jsonObject)

        val payParams = PayParams.genPayParams(activity, "10308",
            "lorneto", "user", RecordModel(), listOf(freeInfo)
        )
        val userId: String = PayUtils.getUserId()
        // The pay user id is set only when PayUtils returns a non-empty value.
        if (!TextUtils.isEmpty(userId)) {
            payParams.setUserId(userId)
        }
        return payParams
    }

    // ================== 用户 ID / 共用请求 ==================

    private fun getLoginUserId(): String? {
        return if (UserSession.getInstance().isLogin()) {
            UserSession.getInstance().getUserId()
        } else null
    }

    private fun getUserIdOrZero(): String {
        val userId = getLoginUserId()
        // Guests and logged-in users with an empty id are both sent as "0".
        return if (TextUtils.isEmpty(userId)) "0" else userId!!
    }

    private fun requestSubscription(services: String, callback: HttpCallback<SubscribeResultBean>) {
        val stringGetRequest = MmcHttp.get2<SubscribeResultBean>(ApiUrls.SUBSCRIBE_STATUS)
            .params("user_id", getUserIdOrZero())
            .params("services",services)

        stringGetRequest.execute(callback)
    }

    // ================== 对外刷新接口 ==================

    /** 拉取服务端，检查无广告月会员 */
    fun checkNoAdsMonth(callback: ((Boolean) -> Unit)? = null) {
        requestSubscription("no_ads_month", object : HttpCallback<SubscribeResultBean>() {
            override fun onSuccess(response: HttpResponse<SubscribeResultBean>?) {
                if (response?.isSuccessful() == true) {
                    // Only a successful response with non-null data updates the stored flag and
                    // calls back; otherwise both are left untouched.
                    response?.body()?.data?.let {
                        val now = System.currentTimeMillis()
                        // expired_at is scaled by 1000 before it is compared with the current
                        // milliseconds; for example 1,000 becomes 1,000,000 ms, which now exceeds,
                        // so the flag is set false.
                        if (it.expired_at * 1000 - now > 0) {
                            setNoAdsMonth(true)
                            callback?.invoke(true)
                        } else {
                            setNoAdsMonth(false)
                            callback?.invoke(false)
                        }
                    }
                }
            }
        })
    }

    /** 拉取服务端，检查风水罗盘会员 */
    fun checkFslpGmVip(callback: ((Boolean) -> Unit)? = null) {
        requestSubscription("fslp_gm_vip", object : HttpCallback<SubscribeResultBean>() {
            override fun onSuccess(response: HttpResponse<SubscribeResultBean>?) {
                if (response?.isSuccessful() == true) {
                    response?.body()?.data?.let {
                        val now = System.currentTimeMillis()
                        // Uses the same expiry test as checkNoAdsMonth, but writes the fslp_gm_vip
                        // flag instead.
                        if (it.expired_at * 1000 - now > 0) {
                            setFslpGmVip(true)
                            callback?.invoke(true)
                        } else {
                            setFslpGmVip(false)
                            callback?.invoke(false)
                        }
                    }
                }
            }
        })
    }
}
