/*
 * Forwards each login status to dispatchLoginStatus using its default callback id.
 */
package oms.mmc.web.jscall

internal class InitLoginStatusListenerCallback(private val impl: BaseSimJsCallJavaImpl) : (Int) -> Unit {

    override fun invoke(status: Int) {
        impl.dispatchLoginStatus(status)
    }
}
