package oms.mmc.pass.integral.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.constants.AppConstants
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.lib_base.utils.VipUtils
import com.velviria.lorneto.pass.ServiceManager
import oms.mmc.fast.base.util.onClick
import oms.mmc.pass.integral.R

/**
 * 用户解锁专用dialog
 */
class VipUnlockDialog(context: Activity, var title: String, var callback: () -> Unit) : CenterPopupView(context) {
    private var adLoading = false
    /**
     * Keeps the Activity type; J uses getContext() for the popup builder.
     */
    var context: Activity = context
    override fun getImplLayoutId() = R.layout.dialog_vip_unlock

    override fun C() {
        super.C()
        val vVipUnlockTitle = findViewById<TextView>(R.id.vVipUnlockTitle)
        val vVipUnlockVideo = findViewById<TextView>(R.id.vVipUnlockVideo)
        val vVipUnlockBuy = findViewById<TextView>(R.id.vVipUnlockBuy)
        vVipUnlockTitle.text = title

        vVipUnlockVideo.onClick {
            if (!adLoading) {
                // Cleared only in the reward callback, so taps while a video is showing do
                // nothing.
                adLoading = true
                GMAdDataSourceManager.getInstance().showRewardVideo(context) {
                    adLoading = false
                    callback.invoke()
                    p()
                }
            }
        }

        vVipUnlockBuy.onClick {
            val passItem = ServiceManager.getInstance().getBaseService()
            // With no base service or VIP provider nothing opens, but p() still runs.
            passItem?.getVipProvider()?.openVipPage(context, AppConstants.VIP_SOURCE, "")
            p()
        }
    }

    override fun J() {
        // already unlocked: skip the dialog
        if (VipUtils.isVip()) {
            // VIP users get callback with no popup, so callback means unlocked on either path.
            callback.invoke()
        } else {
            XPopup.Builder(getContext())
                .a(this)
                .I()
        }
    }
}
