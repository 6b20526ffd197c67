/*
 * Holds the fields of one store purchase record, all non-null. It is Serializable, so it can be
 * written with Java serialization.
 */
package com.talvavan.pay.bean

import java.io.Serializable

data class Data(
    val certificate: String,
    val channel_id: String,
    val iap: String,
    val id: Int,
    val one_time_type: String,
    val order_id: String,
    val out_trade_sn: String,
    val package_name: String,
    val payment_id: String,
    val purchase_token: String,
    val subscription_id: String,
    val type: String
) : Serializable
