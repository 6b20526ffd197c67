package com.velviria.lorneto.lib_base.bean

import java.io.Serializable

/** Answer of the ad data source request: the ad unit ids by type and place. */
data class AdDataSourceDto(val data: AdDataSourceBean?) : Serializable
