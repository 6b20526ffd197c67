/*
 * A response envelope made of a status code, a message and one Data record.
 */
package com.talvavan.pay.bean

import java.io.Serializable

data class GooglePayUploadBean(
    val code: Int,
    val data: Data,
    val msg: String
) : Serializable
