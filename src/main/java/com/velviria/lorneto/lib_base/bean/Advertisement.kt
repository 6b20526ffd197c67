package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 功能描述：广告分类，同一广告位的不同广告形式
 */
data class Advertisement(
    val screenshots: AdvertisementInfo, // 截图多张图文广告
    val original: AdvertisementInfo,  //  默认
    @SerializedName("screenshots_award")
    val screenshotsAward: AdvertisementInfo, //  激励图文广告
    val banner: AdvertisementInfo  //  banner图文广告
) : Serializable
