/*
 * Sends a pay result code and order id through sendPayResultWithOrderId under the stored callback
 * id.
 */
package oms.mmc.web.jscall

internal class MMCOnlinePay2StringCallback(private val impl: BaseSimJsCallJavaImpl, private val callBackId: String?) : (Int, String?) -> Unit {

    override fun invoke(resultCode: Int, orderId: String?) {
        impl.sendPayResultWithOrderId(resultCode, orderId, callBackId)
    }
}
