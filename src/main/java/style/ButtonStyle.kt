package style

import android.widget.TextView
import app.ext.getStringRes
import oms.mmc.fslp.compass.R

/** Operate button of a compass cell: 0 locked, 1 unlocked and switchable, 2 not downloaded, 3 in use. */
object ButtonStyle {

    @JvmStatic
    fun setStatus(button: TextView, status: Int) {
        when (status) {
            0 -> {
                button.text = R.string.compass_choose_operate_unlock.getStringRes()
                button.setBackgroundResource(R.drawable.compass_operate_bg_unlock)
            }
            1 -> {
                button.text = R.string.compass_choose_operate_change.getStringRes()
                button.setBackgroundResource(R.drawable.compass_operate_bg_change)
            }
            2 -> {
                button.text = R.string.compass_choose_operate_download.getStringRes()
                button.setBackgroundResource(R.drawable.compass_operate_bg_download)
            }
            else -> {
                button.text = R.string.compass_choose_operate_current.getStringRes()
                button.setBackgroundResource(R.drawable.compass_operate_bg_current)
            }
        }
    }
}
