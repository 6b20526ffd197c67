/*
 * Sends contact-record requests to the pay HTTP API and mirrors the answers into ContactManager's
 * local store. Each request carries the device's unique id, adds the user id only while a session
 * is logged in, and passes the response to a private handler. An upload makes the new record
 * current, and a check turns a count into a yes or no. A fetch reconciles the current id with the
 * server's list and then saves that list.
 */
package com.velviria.ziweibazicommon.contact

import android.content.Context
import android.content.Intent
import callback.Callback
import com.talvavan.pay.http.PayHttpApi
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.velviria.lorneto.lib_base.FslpBaseApplication
import com.velviria.lorneto.lib_base.utils.RecordUtils
import app.net.ApiClient
import account.UserSession

object ContactSyncHelper {

    @JvmStatic
    fun uploadRecord(data: RecordModel, listener: Callback<String>?) {
        val context = FslpBaseApplication.application
        val distinctId = ApiClient.getUniqueId(context)
        val userId = if (UserSession.getInstance().isLogin()) UserSession.getInstance().getUserId() else null
        PayHttpApi.saveRecord(
            context,
            ContactSyncHelper::class.java.simpleName,
            distinctId,
            userId,
            "contact",
            data
        ) {
            onRecordUploaded(data, listener, it)
        }
    }


    private fun onRecordUploaded(data: RecordModel, listener: Callback<String>?, recordId: String?) {
        // A null or empty id leaves storage untouched and never calls the listener.
        if (!recordId.isNullOrEmpty()) {
            // The id is set before saving so that the wrapper and its orders are stored under the
            // server id.
            data.id = recordId
            ContactManager.instance.saveRecord(data)
            ContactManager.instance.saveCurrentId(recordId)
            listener?.onResult(recordId)
        }
    }


    @JvmStatic
    fun checkRecord(recordId: String, callback: (Boolean) -> Unit) {
        val context = FslpBaseApplication.application
        val distinctId = ApiClient.getUniqueId(context)
        val userId = if (UserSession.getInstance().isLogin()) UserSession.getInstance().getUserId() else null
        PayHttpApi.checkRecord(
            context,
            ContactSyncHelper::class.java.simpleName,
            recordId,
            distinctId,
            userId
        ) {
            onCheckResult(callback, it)
        }
    }

    private fun onCheckResult(callback: (Boolean) -> Unit, count: Int) {
        // For example, a count of 0 gives false and a count of 3 gives true.
        callback.invoke(count > 0)
    }

    @JvmStatic
    fun fetchRecords(callback: ((List<RecordModel>) -> Unit)?) {
        val context = FslpBaseApplication.application
        val clientId = ApiClient.getUniqueId(context)
        val userId = if (UserSession.getInstance().isLogin()) UserSession.getInstance().getUserId() else null
        PayHttpApi.queryRecords(
            context,
            ContactSyncHelper::class.java.simpleName,
            clientId,
            userId,
            "",
            "contact",
            1,
            100
        ) {
            onFetchResult(callback, context, it)
        }
    }

    private fun onFetchResult(
        callback: ((List<RecordModel>) -> Unit)?,
        context: Context,
        resultModel: ResultModel<RecordModel>?
    ) {
        // The contact DAO is closed and the empty prepareSync hook runs before any result is
        // applied.
        ContactManager.instance.close()
        ContactManager.instance.prepareSync()
        // With no result, the current id is reset to the example key and the callback gets an
        // empty list.
        if (resultModel == null) {
            ContactManager.instance.clearCurrentId()
            callback?.invoke(ArrayList())
            return
        }
        if (resultModel.getList().size == 0) {
            ContactManager.instance.clearCurrentId()
        } else {
            // 如果不包含，取第一条值，并重新赋值
            val currentId = ContactManager.instance.getCurrentId()
            var isContain = false
            for (model in resultModel.getList()) {
                if (model.id == currentId) {
                    isContain = true
                }
            }
            if (!isContain) {
                ContactManager.instance.saveCurrentId(resultModel.list[0].id)
                RecordUtils.saveRecordId(context, resultModel.list[0].id)
                context.sendBroadcast(Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi"))
            }
        }
        // Returned records are saved, but local contacts missing from the server list are not
        // deleted here.
        ContactManager.instance.saveRecords(resultModel)
        callback?.invoke(resultModel.list)
    }

}
