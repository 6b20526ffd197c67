/*
 * Forwards each degree, slant and rotation reading to sendSensorStatus, which sends them only when
 * sensorMode is 1.
 */
package oms.mmc.web.jscall

internal class SensorStatusCallback(private val impl: BaseSimJsCallJavaImpl, private val callBackId: String?)
    : (Float, Float, Float) -> Unit {

    override fun invoke(degree: Float, slant: Float, rotation: Float) {
        impl.sendSensorStatus(degree, slant, rotation, callBackId)
    }
}
