/*
 * Compass tab home screen: initView registers this fragment as click listener on nine image views
 * and starts a looping background animation, and onClick sends each view to its destination. The
 * AnimatorSet is kept in a field so onPause can cancel it and onResume can start it again. Any ad
 * views held in the two fields are released in onDestroy.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.View.OnClickListener
import android.view.animation.LinearInterpolator
import app.base.BaseBindingFragment
import app.ui.binding.FragmentMainCompassIndexBinding
import com.talvavan.mingdeng.LampAppConfig
import com.velviria.huangli.activity.HuangliActivity
import app.ext.dpToPxInt
import app.ext.setOnClick
import app.lorneto.IntentRouter
import oms.mmc.fu.utils.FuNavigator
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import app.plugin.route.PluginAppController

/**
 * Compass home page with entries to Ba Zi, Elrevan, Ze Ri (huangli), the luo pan list,
 * Dade and Ming Deng, plus the looping compass background animation.
 */
class CompassHomeFragment : BaseBindingFragment<FragmentMainCompassIndexBinding>(), OnClickListener {

    /**
     * These are released only in onDestroy, and only when they are not null.
     */
    private var adViewTop: FullScreenAdView? = null
    private var adViewBottom: FullScreenAdView? = null

    private fun openLuopanList() {
        // Opens the plugin module by its route key, with an empty string as the extra argument.
        PluginAppController.getInstance().openModule(requireContext(), "luo_pan_list", "")
    }

    private fun openHuangli() {
        startActivity(Intent(requireContext(), HuangliActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        adViewTop?.destroy()
        adViewBottom?.destroy()
    }

    /**
     * Stays null until initView runs, so the restart in onResume does nothing before then.
     */
    private var compassAnimatorSet: AnimatorSet? = null

    private fun startRotationAnimations() {
        // Compass round: moves up 200px while fading out, restarting every 4s.
        val textCycle = ObjectAnimator.ofFloat(viewBinding.MainCompassIvCompassRound, "translationY",
            0f, -200f).apply {
            // Both animators on the round view share the same 4000ms duration and RESTART mode, so
            // they stay in step: the view is fully transparent at the moment it jumps back to 0.
            duration = 4000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
        val textFade = ObjectAnimator.ofFloat(viewBinding.MainCompassIvCompassRound, "alpha",
            1f, 0f).apply {
            duration = 4000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        // Background stars: linear loop from 0 to -180dp; the second stars view follows the same offset.
        val ivCompassStars = ObjectAnimator.ofFloat(viewBinding.MainCompassIvCompassStars, "translationY", 0f, (-180).dpToPxInt().toFloat()).apply {
            // The linear interpolator keeps the stars moving at a constant speed, and with no
            // repeat mode set each cycle starts again from 0.
            duration = 8000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            // The second stars view copies each frame's value instead of running its own animator,
            // so the two always share the same offset.
            addUpdateListener { animator ->
                viewBinding.MainCompassIvCompassStars2.translationY = animator.animatedValue as Float
            }
        }

        // playTogether starts all three together; each repeats forever, so the set never ends on
        // its own and must be cancelled.
        compassAnimatorSet = AnimatorSet().apply {
            playTogether(textCycle, textFade, ivCompassStars)
            start()
        }
    }

    // ===== Lifecycle =====
    override fun onPause() {
        super.onPause()
        compassAnimatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The check stops a running set from being started again; a set cancelled in onPause
        // starts over from its first values.
        compassAnimatorSet?.takeIf { !it.isRunning }?.start()
    }

    // ===== Initialization =====
    override fun initView() {
        with(viewBinding) {

            // Every view registered here is routed to onClick, which must have a branch for it or
            // the tap does nothing.
            MainCompassIvBaZi.setOnClick(this@CompassHomeFragment)
            MainCompassIvElrevan.setOnClick(this@CompassHomeFragment)
            MainCompassIvZeRi.setOnClick(this@CompassHomeFragment)
            MainCompassIvCompass.setOnClick(this@CompassHomeFragment)

            MainCompassIvCompassText.setOnClick(this@CompassHomeFragment)
            MainCompassIvCompassStars.setOnClick(this@CompassHomeFragment)
            MainCompassIvCompassRound.setOnClick(this@CompassHomeFragment)


            MainCompassIvDade.setOnClick(this@CompassHomeFragment)
            MainCompassIvMingDeng.setOnClick(this@CompassHomeFragment)
        }

        startRotationAnimations()
    }

    override fun createViewBinding(): FragmentMainCompassIndexBinding {
        return FragmentMainCompassIndexBinding.inflate(layoutInflater)
    }

    // ===== Click handling =====
    override fun onClick(v: View?) {
        with(viewBinding) {
            // v is compared with each binding view; a null view or any view not listed matches no
            // branch and is ignored.
            when (v) {
                MainCompassIvBaZi -> IntentRouter.startMainActivity(requireContext())
                MainCompassIvElrevan -> {
                    IntentRouter.startElrevan(requireContext())
                }

                MainCompassIvZeRi -> openHuangli()

                // All four compass decoration views lead to the same luo pan list module.
                MainCompassIvCompass, MainCompassIvCompassStars, MainCompassIvCompassText, MainCompassIvCompassRound -> openLuopanList()

                MainCompassIvDade -> FuNavigator.openMain(requireContext())
                MainCompassIvMingDeng -> {
                    LampAppConfig.getInstance().openLamp(requireActivity(), null)
                }
            }
        }
    }
}
