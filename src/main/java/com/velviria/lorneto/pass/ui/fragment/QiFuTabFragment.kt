/*
 * Configures a BC page tab with page id "147", a light grey background and a head icon that opens
 * the user center. When the host is MainActivity, the content view gets an extra 50dp bottom
 * margin. Ad clicks from the page go through trackAdClick, which drops null or disabled ads, logs
 * an event only when the ad has a track point, and then hands the ad to the plugin controller.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.velviria.lorneto.R
import com.velviria.lorneto.lib_base.utils.EventTracker
import com.velviria.lorneto.pass.ui.MainActivity
import app.ext.dpToPxInt
import app.ext.setOnClickFunc
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.repository.dto.model.AdClickModel
import pageconfig.PageConfig
import app.plugin.route.PluginAppController
import account.UserSession
import app.lorneto.IntentRouter

/**
 * 祈福转运 Tab。
 */
class QiFuTabFragment : BaseBCPageFragment() {

    override fun initPageConfig(config: PageConfig) {
        config.setLayoutId(R.layout.fragment_home_tab)
        config.setTitle("祈福转运")
        config.setShowBackButton(false)
    }

    override fun initView(view: View) {
        super.initView(view)
        getContentView()?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        view.findViewById<View>(R.id.vHeadIconView)?.setOnClickFunc {
            IntentRouter.startUserCenter(activity)
        }
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The ViewModelProvider returns the same instance for this fragment on every call. The
        // activity and a fresh page config are set again each time.
        val viewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]
        viewModel.attachContext(activity)
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    override fun setupBCPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            setPageId("147")
            // The lambda reads the session each time it is called, so the id follows the current
            // login rather than the login at setup.
            setUserIdProvider {
                UserSession.getInstance().getUserId()
            }
            setOnAdClickListener { block, position, content ->
                if (position == -1) {
                    trackAdClick(block.title, position, block)
                } else {
                    trackAdClick(block.title, position, content)
                }
            }
        }
    }

    override fun adjustLayout() {
        super.adjustLayout()
        if (activity is MainActivity) {
            // The safe cast leaves the margin unchanged when the content view has no
            // FrameLayout.LayoutParams.
            val layoutParams = getContentView()?.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.bottomMargin = 50.dpToPxInt()
        }
    }

    private fun trackAdClick(groupName: String?, position: Int, ad: AdClickModel?) {
        // Null or non-clickable ads stop here, with neither an event nor click handling.
        ad ?: return
        if (!ad.isEnableClick) {
            return
        }

        val trackPoint = ad.trackPoint
        // The event needs a non-empty track point, but the click is still handled below without
        // one.
        if (!trackPoint.isNullOrEmpty()) {
            val params = Bundle()
            params.putString("trackPoint", trackPoint)
            EventTracker.logEventWithDefaultContext("V163_qifu_tuijian_click|V163_祈福转运_推荐_点击", params)
        }

        PluginAppController.getInstance().handleAdClick(activity, ad)
    }
}
