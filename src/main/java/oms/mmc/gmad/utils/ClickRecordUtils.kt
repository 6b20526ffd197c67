/*
 * Saves the ad type last clicked as an integer in the private preferences file gmad_sp_info, and
 * reads it back, returning -1 when nothing has been saved.
 */
package oms.mmc.gmad.utils

import android.content.Context

/**
 * @desc : 点击记录
 */
object ClickRecordUtils {

    private const val KEY_LAST_CLICK = "key_last_click_ad_type"

    fun saveLastClickType(context: Context, clickType: Int) {
        val spData = context.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
        spData.edit().putInt(KEY_LAST_CLICK, clickType).apply()
    }

    fun getLastClickType(context: Context): Int {
        val spData = context.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
        return spData.getInt(KEY_LAST_CLICK, -1)
    }
}
