/*
 * Serializable bundle of the three ids that identify one PayPal order.
 */
package com.talvavan.pay.model

import java.io.Serializable

data class PayPalOrderIdCallBackBean(
    var channelId: String = "",
    var v3OrderId: String = "",
    var payPalOrderId: String = ""
) : Serializable
