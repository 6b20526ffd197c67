/*
 * Tells whether a time falls on the current calendar day.
 */
package com.velviria.lorneto.lib_base.utils

import java.util.Calendar

object DateUtils {
    /** True when [millis] falls on today's calendar day (device time zone); 0 is never today. */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        if (millis <= 0) return false
        val day = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        // Year and day of year must both match: day 5 of last year has the same DAY_OF_YEAR as day
        // 5 of this year.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
