/*
 * Shows a popup that spends points to unlock a service or sends the user to the points centre. The
 * current points are read once when the popup is created. They pick the button text, the click
 * branch and the shown count. On unlock, points are refreshed and the popup dismissed before the
 * caller's callback runs. A native ad fills a container; its view is not kept.
 */
package oms.mmc.pass.integral.ui.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.router.RouteNavigator
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import oms.mmc.fast.base.util.formatResString
import oms.mmc.fast.base.util.getResString
import oms.mmc.fast.base.util.onClick
import oms.mmc.pass.integral.IntegralPoints
import oms.mmc.pass.integral.R
import oms.mmc.pass.integral.manager.IntegralManager

/**
 * 解锁服务dialog
 */
class UnlockServiceDialog(context: Context, var service: String, var callback: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_unlock_service

    override fun onCreate() {
        super.onCreate()
        val vUnlockServiceNativeAdViewL = findViewById<FrameLayout>(R.id.vUnlockServiceNativeAdViewL)
        val vUnlockServiceBtn = findViewById<TextView>(R.id.vUnlockServiceBtn)
        val vUnlockServiceIntegral = findViewById<TextView>(R.id.vUnlockServiceIntegral)
        val vUnlockServiceClose = findViewById<TextView>(R.id.vUnlockServiceClose)
        // A snapshot: points earned while the popup is open do not change the branch, e.g. 999
        // stays on "get points" until it is reopened.
        val curPoints = IntegralPoints.points()
        vUnlockServiceBtn.text = getResString(if (curPoints >= 1000) R.string.integral_unlock_info else R.string.integral_get_integral)
        vUnlockServiceBtn.onClick {
            if (curPoints < 1000) {
                dismiss()
                RouteNavigator.navigate("/integral/center")
            } else {
                // The callback runs only from unlockService's completion, after the refresh and
                // dismiss.
                IntegralManager.unlockService(service) {
                    IntegralManager.refreshIntegral()
                    dismiss()
                    callback.invoke()
                }
            }
        }
        // Shows the same snapshot value used for the threshold check.
        vUnlockServiceIntegral.text = formatResString(R.string.integral_current_integral, curPoints.toString())
        vUnlockServiceClose.onClick {
            dismiss()
        }
        val adManger = GMAdDataSourceManager.getInstance()
        adManger.showNativeAdNow(context, vUnlockServiceNativeAdViewL)
    }

    /**
     * Back press and outside touch cannot close it; only the close button, navigation or a
     * completed unlock do.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }
}
