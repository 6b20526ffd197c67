/*
 * Each check knows only its successor in next, which is set when the chain is built, so control
 * passes from check to check with no central loop.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView

/**
 * One popup of a check chain: checkShow builds it, or returns null to pass straight to the next
 * check; a shown popup calls nextCheck itself when the chain should go on.
 */
abstract class BaseDialogCheck(activity: FragmentActivity?) {
    private val hostActivity: FragmentActivity? = activity
    internal var next: BaseDialogCheck? = null

    abstract fun checkShow(activity: FragmentActivity): BasePopupView?

    fun getHostActivity(): FragmentActivity? = hostActivity

    fun startCheck(activity: FragmentActivity?) {
        // A null or finishing activity ends the whole chain here, and later checks are not
        // started.
        if (activity == null || activity.isFinishing) return
        val popup = checkShow(activity)
        if (popup == null) {
            nextCheck(activity)
        } else {
            popup.show()
        }
    }

    fun nextCheck(activity: FragmentActivity) {
        // The last check has no next, so a call there ends the chain.
        next?.startCheck(activity)
    }
}
