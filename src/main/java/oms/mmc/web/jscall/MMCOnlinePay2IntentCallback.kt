/*
 * Passes a pay activity result and Intent to handlePayResult with the callback id given at
 * construction.
 */
package oms.mmc.web.jscall

import android.content.Intent

internal class MMCOnlinePay2IntentCallback(private val impl: BaseSimJsCallJavaImpl, private val callBackId: String?) : (Int, Intent) -> Unit {

    override fun invoke(resultCode: Int, intent: Intent) {
        impl.handlePayResult(resultCode, intent, callBackId)
    }
}
