/*
 * Posts a service record for an order to the debug or release base URL, chosen by
 * DebugConfig.isDebug. The caller's JSON is sent as a single "params" form field. Headers are
 * built from the host, the method and the same relative path, and the response goes to the
 * callback.
 */
package app.order

import com.talvavan.pay.http.PayHttpApi
import com.lzy.okgo.model.HttpParams
import api.ApiConfig
import net.jalvovia.callback.HttpCallback
import net.jalvovia.MmcHttp
import oms.mmc.util.DebugConfig

object OrderRecordApi {
    // 提交方法
    fun <T> submitServiceRecord(
        orderId: String,
        json: String,
        callback: HttpCallback,
    ) {
        val uri =
            "/order_app/records/service/$orderId"
        val httpParams = HttpParams()
        httpParams.put("params", json)
        MmcHttp.post<String>(if (DebugConfig.isDebug) ApiConfig.DEBUG_BASE_URL + uri else ApiConfig.BASE_URL + uri)
            .headers(PayHttpApi.buildRequestHeaders(PayHttpApi.getHost(), "POST", uri))
            .params(httpParams).execute(callback)
    }
}
