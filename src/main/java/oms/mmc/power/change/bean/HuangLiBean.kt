/*
 * Serializable holder for one day's almanac text fields, all nullable.
 */
package oms.mmc.power.change.bean

import java.io.Serializable

data class HuangLiBean(
    var yi:String?,
    var ji:String?,
    var month:String?,//月份
    var week:String?,
    var day:String?,
    var lunarDate:String?
): Serializable
