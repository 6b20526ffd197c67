package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 功能描述：单个广告的信息
 */
data class AdvertisementInfo(
    val id: String, // 广告id
    val name: String,
    val type: String, // 广告平台名称
    @SerializedName("google_id")
    val googleId: String, // google 广告位 id
    @SerializedName("type_text")
    val typeText: String
) : Serializable
