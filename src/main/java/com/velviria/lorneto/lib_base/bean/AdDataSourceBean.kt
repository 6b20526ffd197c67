package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

/**
 * 功能描述：广告相关的数据对象
 *     advertisement   广告分类
 *     location 广告位置的分类
 */
data class AdDataSourceBean(
    val advertisement: Advertisement,
    val location: Location
) : Serializable
