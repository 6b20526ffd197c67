/*
 * A records callback that ignores the list it receives.
 */
package com.velviria.ziweibazicommon.contact

import com.talvavan.pay.model.RecordModel

object ContactRepositoryLoginSuccessAsyncRecord : (List<RecordModel>) -> Unit {
    override fun invoke(records: List<RecordModel>) {
        // 忽略同步结果
    }

}
