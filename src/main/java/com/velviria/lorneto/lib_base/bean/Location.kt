package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 功能描述：广告位置的分类
 */
data class Location(
    @SerializedName("location_type")
    val locationType: String,  // 唯一标识Key
    @SerializedName("location_text")
    val locationText: String // 位置分类名称
) : Serializable
