/*
 * A process-wide singleton. Each public method fills HttpParams with its type and extras, and
 * request adds the channel, sends one GET to COMPASS_URL through MmcHttp and passes the data list
 * of the parsed CompassListBean to the callback. Background images use the same CompassBean
 * response and copy only img over.
 */
package com.velviria.lorneto.pass.ui.viewmodel

import api.ApiConstants
import callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velviria.lorneto.pass.module.bean.CompassBackgroundImageBean
import com.velviria.lorneto.pass.module.bean.CompassBean
import com.velviria.lorneto.pass.module.bean.CompassListBean
import net.jalvovia.MmcHttp

/**
 * The compass chooser's lists from the compass list service: "type" 1 the normal compasses (placed by
 * ad code and position), 2 the HD compasses, 3 the backgrounds. Each callback gets an empty list on error.
 */
class CompassDataRepository private constructor() {

    companion object {
        private val INSTANCE = CompassDataRepository()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun getAdList(adCode: String, adPos: String, callback: (List<CompassBean>) -> Unit) {
        val params = HttpParams()
        params.put("type", "1")
        params.put("ad_code", adCode)
        params.put("ad_pos", adPos)
        request(params, callback)
    }

    fun getHdCompassList(callback: (List<CompassBean>) -> Unit) {
        val params = HttpParams()
        params.put("type", "2")
        request(params, callback)
    }

    fun getBackgroundImageList(callback: (List<CompassBackgroundImageBean>) -> Unit) {
        val params = HttpParams()
        params.put("type", "3")
        // Each compass becomes one background bean carrying only its img; an empty or failed
        // result maps to an empty list.
        request(params) { list ->
            callback.invoke(list.map { CompassBackgroundImageBean().apply { img = it.img } })
        }
    }

    private fun request(params: HttpParams, callback: (List<CompassBean>) -> Unit) {
        // Added to every request type, after the caller's own params.
        params.put("channel", "4")
        MmcHttp.get2<CompassListBean>(ApiConstants.COMPASS_URL)
            .params(params)
            .execute(object : JsonCallback<CompassListBean>() {
                override fun onSuccess(body: Response<CompassListBean>?) {
                    // A null response and a null data field both become an empty list, so the
                    // callback is not given null here.
                    callback.invoke(body?.body()?.data ?: arrayListOf())
                }

                override fun onError(body: Response<CompassListBean>?) {
                    super.onError(body)
                    // The base error handling runs first, then the callback gets an empty list, so
                    // callers cannot tell a failure from a reply with no items.
                    callback.invoke(arrayListOf())
                }
            })
    }
}
