/*
 * AppContextHolder must hold a context before the first call; the top-level functions forward
 * here, and a format string with too few arguments throws.
 */
package oms.mmc.fast.base.util

import appcontext.AppContextHolder

/** String resources read through the application context. */
object ResUtils {
    fun getString(resId: Int): String = AppContextHolder.getInstance().context.getString(resId)

    fun getFormatString(resId: Int, vararg args: Any?): String =
        AppContextHolder.getInstance().context.getString(resId, *args)
}

fun getResString(resId: Int): String = ResUtils.getString(resId)

fun formatResString(resId: Int, vararg args: Any?): String = ResUtils.getFormatString(resId, *args)
