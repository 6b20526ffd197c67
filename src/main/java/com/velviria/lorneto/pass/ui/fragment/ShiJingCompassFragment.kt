/*
 * Live-view compass page built on CompassBaseFragment. The base class supplies the view through
 * inflateContentView and calls setupView. setupView loads a banner ad into its container and wires
 * the confirm button. That click passes through the compassEntryChecker, and only its callback
 * opens the lorneto screen with the current compass parameters. The click is tracked each time.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.velviria.lorneto.R
import com.velviria.lorneto.pass.ServiceManager
import com.velviria.lorneto.pass.router.ModuleRouter

class ShiJingCompassFragment : CompassBaseFragment() {
    override fun inflateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_compass_shijing, container, false)
    }

    /**
     * Left empty, so orientation samples from the base class do not change anything on this page.
     */
    override fun onOrientationChanged(azimuth: Float, pitch: Float, roll: Float) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupView(view: View) {
        // GM广告
        loadBannerAd(requireView().findViewById<RelativeLayout>(R.id.Compass_bannerAd))

        requireView().findViewById<AppCompatTextView>(R.id.Compass_tvConfirm)
            .setOnClickListener {
                val activity = activity
                if (activity != null) {
                    val checker = ServiceManager.getInstance().compassEntryChecker
                    if (checker != null) {
                        // The lorneto screen opens only through the checker's callback, and only
                        // when an activity and a checker are present.
                        checker.checkAndOpen(activity, "實景羅盤") {
                            // this.activity is read when the callback runs, not the activity
                            // captured at click time. The values 10 and the label string are
                            // passed through unchanged.
                            ModuleRouter.openLorneTo(this.activity, 10, getCompassParams(), null, false, "看风水")
                        }
                    }
                }
                // Logged on every click, even when no activity or checker is present and nothing
                // opens.
                trackEvent("V381_shiji_dingxiang")
            }
    }
}
