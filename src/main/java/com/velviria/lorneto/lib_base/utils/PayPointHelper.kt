/*
 * Fetches a pay point's amount over PayHttpApi and passes it to a Kotlin callback.
 */
package com.velviria.lorneto.lib_base.utils

import android.content.Context
import com.talvavan.pay.http.PayCallback
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.PayPointModel
import net.jalvovia.response.HttpResponse

object PayPointHelper {
    @JvmStatic
    fun fetchPointAmount(context: Context?, pointId: String, callback: (Float?) -> Unit) {
        // Empty product id and price type are sent when the caller has no price to select.
        fetchPointAmountWithPrice(context, pointId, "", "", callback)
    }

    /**
     * 获取支付点金额
     *
     * @param context        上下文
     * @param priceProductId 商品id
     * @param priceType      价格类型
     * @param callback       请求成功后回调金额
     */
    @JvmStatic
    fun fetchPointAmountWithPrice(context: Context?, pointId: String, priceProductId: String, priceType: String, callback: (Float?) -> Unit) {
        // javaClass is evaluated here in the object's own scope, so the simple name passed is
        // "PayPointHelper".
        PayHttpApi.getPayPoint(context, javaClass.simpleName, pointId, priceProductId, priceType).execute(object : PayCallback<PayPointModel>() {
            override fun onError(response: HttpResponse<PayPointModel>) {

            }

            override fun onSuccess(response: HttpResponse<PayPointModel>) {
                // The callback runs only for a successful response, and it may receive null when
                // the body or its amount is null; on error it is never called.
                if (response.isSuccessful()) {
                    callback.invoke(response.body()?.amount)
                }
            }
        })
    }
}
