/*
 * Shows a popup that offers points for watching a reward video, with a native ad shown in a
 * container inside it. onCreate sets the title from `result`, then enables the button or hooks it
 * to the IntegralManager countdown for this key. A click loads a reward ad and reports it. It then
 * refreshes points, starts a countdown of 5 for the key, dismisses this popup and opens a fresh
 * one with result = true. The native ad view is kept so onDestroy can destroy it.
 */
package oms.mmc.pass.integral.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import oms.mmc.fast.base.util.getResString
import oms.mmc.fast.base.util.onClick
import oms.mmc.gmad.ad.view.card.NativeAdView
import oms.mmc.pass.integral.R
import oms.mmc.pass.integral.manager.IntegralManager

/**
 * 获取积分dialog
 */
class IntegralDialog(context: Context, var key: String, var result: Boolean = false) : CenterPopupView(context) {
    /**
     * Set from showNativeAdNow's onAdView callback; if no ad view is handed back it stays null and
     * onDestroy skips it.
     */
    private var adView: NativeAdView? = null
    /**
     * Blocks repeat taps: set when a reward ad load starts and cleared first thing in the load
     * callback.
     */
    private var adLoading = false

    override fun getImplLayoutId() = R.layout.dialog_integral

    override fun onCreate() {
        super.onCreate()
        val vIntegralTitle = findViewById<TextView>(R.id.vIntegralTitle)
        val vIntegralGet = findViewById<TextView>(R.id.vIntegralGet)
        val vIntegralNativeAdViewL = findViewById<FrameLayout>(R.id.vIntegralNativeAdViewL)
        val vIntegralBtn = findViewById<TextView>(R.id.vIntegralBtn)
        val vIntegralClose = findViewById<TextView>(R.id.vIntegralClose)

        // Only the popup reopened after a reported reward passes true, which swaps the title and
        // shows vIntegralGet.
        if (result) {
            vIntegralTitle.text = getResString(R.string.integral_look_video)
            vIntegralGet.visibility = View.VISIBLE
        } else {
            vIntegralGet.visibility = View.GONE
        }

        if (IntegralManager.getInstance().canLookVideo(key)) {
            vIntegralBtn.isEnabled = true
        } else {
            vIntegralBtn.isEnabled = false
            // "-1" means the countdown is over
            IntegralManager.getInstance().checkCountDown(key) {
                if (it == "-1") {
                    vIntegralBtn.text = getResString(R.string.fslp_free_get_score)
                    vIntegralBtn.isEnabled = true
                } else {
                    vIntegralBtn.text = getResString(R.string.fslp_free_get_score) + " $it"
                }
            }
        }

        vIntegralBtn.onClick {
            // canLookVideo is checked again at click time, so a tap is ignored if the key cannot
            // watch a video or a load is already running.
            if (IntegralManager.getInstance().canLookVideo(key) && !adLoading) {
                adLoading = true
                val adManger = GMAdDataSourceManager.getInstance()
                // The context must be an Activity or this cast throws ClassCastException.
                adManger.loadRewardAd(context as Activity, false, true, null) {
                    adLoading = false
                    // A null ad result ends the callback with nothing reported; the rest runs only
                    // after reportReward completes.
                    IntegralManager.reportReward(it ?: return@loadRewardAd, "ad") {
                        IntegralManager.refreshIntegral()
                        IntegralManager.getInstance().startCountDown(key, 5) {}
                        dismiss()
                        IntegralDialog(context, key, true).showPopup()
                    }
                }
            }
        }

        vIntegralClose.onClick {
            dismiss()
        }

        val adManger = GMAdDataSourceManager.getInstance()
        adManger.showNativeAdNow(context, vIntegralNativeAdViewL, onAdView = {
            adView = it
        })
    }

    /**
     * Back press and outside touch are turned off, so the close button or a reported reward are
     * the ways out.
     */
    fun showPopup() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }
}
