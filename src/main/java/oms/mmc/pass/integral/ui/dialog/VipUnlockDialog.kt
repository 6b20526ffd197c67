/*
 * Gates content behind VIP: showPopup runs the callback at once for any VIP. Otherwise it shows a
 * popup where a watched reward video runs the callback. A buy button instead opens the VIP page
 * and closes the popup without running the callback.
 */
package oms.mmc.pass.integral.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.constants.AppConstants
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.lib_base.utils.VipManager
import com.velviria.lorneto.pass.ServiceManager
import oms.mmc.fast.base.util.onClick
import oms.mmc.pass.integral.R

/**
 * 用户解锁专用dialog
 */
class VipUnlockDialog(context: Activity, var title: String, var callback: () -> Unit) : CenterPopupView(context) {
    /**
     * Blocks repeat taps on the video button while a reward ad loads; cleared first thing in the
     * load callback.
     */
    private var adLoading = false
    /**
     * Kept as an Activity because loadRewardAd and openVipPage both take one.
     */
    var activity: Activity = context
    override fun getImplLayoutId() = R.layout.dialog_vip_unlock

    override fun onCreate() {
        super.onCreate()
        val vVipUnlockTitle = findViewById<TextView>(R.id.vVipUnlockTitle)
        val vVipUnlockVideo = findViewById<TextView>(R.id.vVipUnlockVideo)
        val vVipUnlockBuy = findViewById<TextView>(R.id.vVipUnlockBuy)
        vVipUnlockTitle.text = title

        vVipUnlockVideo.onClick {
            if (!adLoading) {
                adLoading = true
                GMAdDataSourceManager.getInstance().loadRewardAd(activity, false, false, null) {
                    adLoading = false
                    // A null ad result leaves the popup open without the callback; otherwise the
                    // callback runs before dismiss.
                    it ?: return@loadRewardAd
                    callback.invoke()
                    dismiss()
                }
            }
        }

        vVipUnlockBuy.onClick {
            val passItem = ServiceManager.getInstance().getBaseService()
            // With no base service or VIP provider nothing opens, but dismiss() still runs.
            passItem?.getVipProvider()?.openVipPage(activity, AppConstants.VIP_SOURCE, "")
            dismiss()
        }
    }

    fun showPopup() {
        // already unlocked: skip the dialog
        if (VipManager.isAnyVip()) {
            callback.invoke()
        } else {
            // No dismiss overrides here, so the builder's back-press and outside-touch defaults
            // apply, and closing that way never runs the callback.
            XPopup.Builder(getContext())
                .asCustom(this)
                .show()
        }
    }
}
