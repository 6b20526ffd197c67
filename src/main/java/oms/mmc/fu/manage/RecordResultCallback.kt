/*
 * Adapts the pay library's ResultCallback to a coroutine: a non-null model resumes the waiting
 * suspendCoroutine with that value, and null resumes it with a RuntimeException.
 */
package oms.mmc.fu.manage

import oms.mmc.pay.callback.ResultCallback
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import kotlin.coroutines.Continuation

// 协程回调
internal class RecordResultCallback(private val continuation: Continuation<ResultModel<RecordModel>?>) :
    ResultCallback<ResultModel<RecordModel>> {
    override fun onResult(model: ResultModel<RecordModel>?) {
        model?.let { continuation.resumeWith(Result.success(it)) }
            ?: continuation.resumeWith(Result.failure(RuntimeException("请求大德符咒服务项记录失败！")))
    }
}
