/*
 * Home compass tab: a grid of entry images plus a looping animation over the compass graphic.
 * initListeners makes this fragment the click handler for nine views and starts the animation.
 * onPause cancels the shared animatorSet and onResume restarts it. onClick sends each view to its
 * module. The compass and date-selection entries go straight to their screens when their boolean
 * config flag is off. When the flag is on, they go through the compassEntryChecker, whose callback
 * opens the screen.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import com.talvavan.mingdeng.LampAppConfig
import app.ui.binding.FragmentMainCompassIndexBinding
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.pass.ServiceManager
import com.velviria.lorneto.pass.navigation.manager.RouterManager
import com.velviria.lorneto.pass.router.ModuleRouter
import com.velviria.huangli.activity.HuangliActivity
import oms.mmc.fast.base.BaseBindingFragment
import oms.mmc.fast.base.ext.DimenExt
import oms.mmc.fast.base.ext.ViewExt
import oms.mmc.fu.utils.FuNavigator
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView

class MainCompassIndexFragment : BaseBindingFragment<FragmentMainCompassIndexBinding>(), View.OnClickListener {
    private var animatorSet: AnimatorSet? = null
    private var topAdView: FullScreenAdView? = null
    private var bottomAdView: FullScreenAdView? = null

    /**
     * Builds three infinite animators. The round image rises 200 px while fading from 1 to 0 over
     * 4000 ms, then snaps back, because of RESTART. The stars drift by DimenExt.toPx(-180) over
     * 8000 ms at a constant speed.
     */
    private fun startAnimations() {
        val floatUpAnimator =
            ObjectAnimator.ofFloat(viewBinding.MainCompassIvCompassRound, "translationY", 0f, -200f)
        floatUpAnimator.duration = 4000 // 毫秒
        floatUpAnimator.repeatCount = ValueAnimator.INFINITE
        floatUpAnimator.repeatMode = ValueAnimator.RESTART

        val alphaAnimator = ObjectAnimator.ofFloat(viewBinding.MainCompassIvCompassRound, "alpha", 1f, 0f)
        alphaAnimator.duration = 4000
        alphaAnimator.repeatCount = ValueAnimator.INFINITE
        alphaAnimator.repeatMode = ValueAnimator.RESTART

        // 星星向上位移的动画
        val starsAnimator = ObjectAnimator.ofFloat(
            viewBinding.MainCompassIvCompassStars,
            "translationY",
            0f,
            DimenExt.toPx(-180)
        )
        starsAnimator.duration = 8000
        starsAnimator.repeatCount = ValueAnimator.INFINITE
        starsAnimator.interpolator = LinearInterpolator()
        // Copies each stars value onto the second stars image, so both move in step without a
        // second animator.
        starsAnimator.addUpdateListener { animation: ValueAnimator ->
            val translationY = animation.animatedValue as Float
            viewBinding.MainCompassIvCompassStars2.translationY = translationY
        }

        // Kept in a field so the pause and resume callbacks can stop and restart the same set.
        // Each call replaces the previous reference.
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(floatUpAnimator, alphaAnimator, starsAnimator)
        animatorSet?.start()
    }

    override fun initListeners() {
        ViewExt.setClickListener(viewBinding.MainCompassIvBaZi, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvElrevan, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvZeRi, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvCompass, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvCompassText, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvCompassStars, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvCompassRound, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvDade, this)
        ViewExt.setClickListener(viewBinding.MainCompassIvMingDeng, this)
        // The animation starts as part of wiring the listeners, so it begins once the views are
        // bound.
        startAnimations()
    }

    override fun onClick(v: View?) {
        if (v == viewBinding.MainCompassIvBaZi) {
            ModuleRouter.openBazi(context)
        } else if (v == viewBinding.MainCompassIvElrevan) {
            ModuleRouter.openElrevan(context)
        } else if (v == viewBinding.MainCompassIvZeRi) {
            // With the flag off, the screen opens with no checker involved.
            if (!isHuangliAdShown()) {
                openHuangli()
                return
            }

            // If the fragment has no activity or no checker is registered, the click silently does
            // nothing.
            val activity = activity ?: return
            val checker = ServiceManager.getInstance().compassEntryChecker ?: return
            checker.checkAndOpen(
                activity, "黃曆擇日"
            ) { openHuangli() }
        } else if (v == viewBinding.MainCompassIvCompass || v == viewBinding.MainCompassIvCompassStars || v == viewBinding.MainCompassIvCompassText || v == viewBinding.MainCompassIvCompassRound) {
            if (!isCompassAdShown()) {
                // 未配置广告直接开启
                openLuoPan()
                return
            }

            val activity = activity ?: return
            val checker = ServiceManager.getInstance().compassEntryChecker ?: return
            checker.checkAndOpen(
                activity, "風水羅盤"
            ) { openLuoPan() }
        } else if (v == viewBinding.MainCompassIvDade) {
            FuNavigator.openMain(context)
        } else if (v == viewBinding.MainCompassIvMingDeng) {
            // Uses mActivity from the base class rather than the nullable activity property.
            LampAppConfig.getInstance().openLamp(mActivity, null)
        }
    }

    private fun openLuoPan() {
        // Navigates by route key with an empty extra argument.
        RouterManager.getInstance().navigate(context, "luo_pan_list", "")
    }

    private fun openHuangli() {
        startActivity(Intent(context, HuangliActivity::class.java))
    }

    private fun isHuangliAdShown(): Boolean {
        // Returns the config flag that decides whether the date-selection entry goes through the
        // checker.
        return GMAdDataSourceManager.getInstance().getBooleanConfig("is_home_tab_huangli_ad_show")
    }

    private fun isCompassAdShown(): Boolean {
        return GMAdDataSourceManager.getInstance().getBooleanConfig("is_home_tab_compass_ad_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        topAdView?.destroy()
        bottomAdView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // cancel leaves the animated views at their current translation and alpha until the set
        // restarts.
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The isRunning check keeps a set that is already playing from being restarted at its
        // first frame. start replays from the initial values.
        animatorSet?.let {
            if (!it.isRunning) {
                it.start()
            }
        }
    }

    override fun createBinding(): FragmentMainCompassIndexBinding {
        return FragmentMainCompassIndexBinding.inflate(layoutInflater)
    }
}
