/*
 * Runs the points center screen, where the user earns points through four tasks: a daily sign-in,
 * a daily review, and two video slots. Every task first plays a rewarded ad through showAd. The
 * returned ad space id is reported to IntegralManager with a reward type, and only the report's
 * success callback refreshes the points and marks the task done. Sign-in and review are limited by
 * stored timestamps checked with DateUtils.isToday. Each video slot uses a countdown kept in
 * IntegralManager under its own key, and both countdowns are stopped in onDestroy.
 */
package oms.mmc.pass.integral.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.lorneto.lib_base.utils.DateUtils
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import oms.mmc.fast.base.BaseFastActivity
import oms.mmc.fast.base.util.ResUtils
import oms.mmc.fast.base.util.ViewUtils
import oms.mmc.pass.integral.IntegralPoints
import oms.mmc.pass.integral.R
import oms.mmc.pass.integral.databinding.ActivityIntegralCenterBinding
import oms.mmc.pass.integral.manager.IntegralManager

/**
 * 积分中心
 */
@Route(path = "/integral/center")
class IntegralCenterActivity : BaseFastActivity<ActivityIntegralCenterBinding>() {
    override fun initView() {

        // Sign-in is limited to once per day by the stored sign time, checked when the view is
        // set up and again on each tap.
        val signSameDay = DateUtils.isToday(IntegralPoints.getSignTime())
        if (signSameDay) {
            viewBinding.vIntegralSignStatus.text = ResUtils.getString(R.string.integral_is_finish)
        }
        ViewUtils.setClickListener(viewBinding.vIntegralSignL) {
            // The day check repeats at tap time, so a tap after today's sign-in does nothing even
            // though the listener stays attached.
            if (!DateUtils.isToday(IntegralPoints.getSignTime())) {
                showAd {
                    IntegralManager.reportReward(it, "sign") {
                        IntegralManager.refreshIntegral()
                        // The sign time is saved only inside the report callback; if the ad yields
                        // no space id or the report never calls back, nothing is recorded and the
                        // user can tap again.
                        IntegralPoints.setSignTime(System.currentTimeMillis())
                        viewBinding.vIntegralSignStatus.text = ResUtils.getString(R.string.integral_is_finish)
                    }
                }
            }
        }


        // The review task follows the same once-per-day pattern, using its own stored comment
        // time.
        val commentSameDay = DateUtils.isToday(IntegralPoints.getCommentTime())
        if (commentSameDay) {
            viewBinding.vIntegralGiveCommentStatus.text = ResUtils.getString(R.string.integral_is_finish)
        }
        ViewUtils.setClickListener(viewBinding.vIntegralGiveCommentL) {
            if (!DateUtils.isToday(IntegralPoints.getCommentTime())) {
                showAd {
                    IntegralManager.reportReward(it, "praise") {
                        IntegralManager.refreshIntegral()
                        IntegralPoints.setCommentTime(System.currentTimeMillis())
                        viewBinding.vIntegralGiveCommentStatus.text = ResUtils.getString(R.string.integral_is_finish)
                        // The Play Store page opens only after the reward has been reported and
                        // the time saved.
                        openPlayStore()
                    }
                }
            }
        }

        // Each slot's status text is restored from any countdown already held in IntegralManager
        // for that key.
        checkTimer("integral_center_get1", viewBinding.vIntegralLookVideoStatus1)
        ViewUtils.setClickListener(viewBinding.vIntegralLookVideoL1) {
            lookVideoClick("integral_center_get1", viewBinding.vIntegralLookVideoStatus1)
        }

        checkTimer("integral_center_get2", viewBinding.vIntegralLookVideoStatus2)
        ViewUtils.setClickListener(viewBinding.vIntegralLookVideoL2) {
            lookVideoClick("integral_center_get2", viewBinding.vIntegralLookVideoStatus2)
        }
    }

    /**
     * A time of "-1" marks no running countdown and shows the need-finish text; any other value is
     * formatted into the countdown string.
     */
    private fun checkTimer(key: String, view: TextView) {
        IntegralManager.getInstance().checkCountDown(key) { time ->
            if (time == "-1") {
                view.text = ResUtils.getString(R.string.integral_need_finish)
            } else {
                view.text = ResUtils.getFormatString(R.string.integral_count_down, time)
            }
        }
    }

    private fun lookVideoClick(key: String, view: TextView) {
        // Taps are ignored while canLookVideo reports the key as unavailable, for example during
        // its countdown.
        if (IntegralManager.getInstance().canLookVideo(key)) {
            showAd {
                IntegralManager.reportReward(it, "ad") {
                    IntegralManager.refreshIntegral()
                    // The countdown starts only after a successful reward report, which blocks
                    // that slot until it ends.
                    startTimer(key, view)
                }
            }
        }
    }

    private fun startTimer(key: String, view: TextView) {
        // The same "-1" versus formatted-time rule as checkTimer updates the status while the
        // countdown runs.
        IntegralManager.getInstance().startCountDown(key, 2) { time ->
            if (time == "-1") {
                view.text = ResUtils.getString(R.string.integral_need_finish)
            } else {
                view.text = ResUtils.getFormatString(R.string.integral_count_down, time)
            }
        }
    }

    private fun showAd(callback: (spaceId: String) -> Unit) {
        val adManager = GMAdDataSourceManager.getInstance()
        // A null result from the reward ad is dropped, so callers' callbacks run only when a space
        // id is delivered.
        adManager.loadRewardAd(activity, false, true, null) {
            it?.let { spaceId -> callback.invoke(spaceId) }
        }
    }

    override fun createViewBinding() = ActivityIntegralCenterBinding.inflate(layoutInflater)

    override fun onDestroy() {
        super.onDestroy()
        // Both keys are stopped so their countdown callbacks no longer target this activity's
        // views after it is destroyed.
        IntegralManager.getInstance().stopCountDown("integral_center_get1")
        IntegralManager.getInstance().stopCountDown("integral_center_get2")
    }

    private fun openPlayStore() {
        // startActivity throws if no activity can handle the intent, which can happen because
        // setPackage limits it to the Play Store app; the exception is caught and only logged.
        try {
            val appPackageName = "com.enter.bazicesuan"
            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            marketIntent.setPackage("com.android.vending")

            // 跳转到 Google Play 商店的指定应用程序页面
            startActivity(marketIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
