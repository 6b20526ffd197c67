/*
 * Sets up a recommendation page on the BC page base. initPageConfig sets the title bar, and
 * bindBCPageViewModel builds the view model and gives it the config from setupBCPageConfig. That
 * config sends ad clicks to trackAdClick, which logs an event and passes the click to the plugin
 * controller.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.velviria.lorneto.lib_base.utils.EventTracker
import com.velviria.lorneto.pass.ui.MainActivity
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.repository.dto.model.AdClickModel
import app.plugin.route.PluginAppController
import account.UserSession
import pageconfig.PageConfig

/**
 * 推荐测算 Fragment。
 *
 * 页面 ID: 148
 */
class RecommendCesuanFragment : BaseBCPageFragment() {

    /**
     * The back arrow shows only when the host activity is not MainActivity.
     */
    override fun initPageConfig(config: PageConfig) {
        config.title = "推荐测算"
        config.isShowTitleBar = true
        config.isShowBottomBar = false
        // In the main screen's tab there is nothing to go back to; its own screen keeps the arrow.
        config.isShowBackButton = activity !is MainActivity
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // ViewModelProvider(this) scopes the model to this fragment, but attachContext and
        // setConfig run again on every call.
        val viewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]
        viewModel.attachContext(requireActivity())
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    override fun setupBCPageConfig(): BCPageConfig {
        val config = BCPageConfig()
        config.setPageId("148")
        // The cache is turned off whenever BCPageConfig.debug is true.
        config.isEnableCache = !BCPageConfig.debug
        // The lambda is called each time an id is needed, so it returns the id of the user signed
        // in at that moment, not at setup.
        config.setUserIdProvider { UserSession.getInstance().getUserId() }
        // A result of -1 means the whole block was tapped, so the block itself is reported; any
        // other result reports the tapped item.
        config.setOnAdClickListener { clickBlock, result, item ->
            // -1 表示点击的是整个区块本身
            if (result == -1) {
                trackAdClick(clickBlock.title, result, clickBlock)
            } else {
                trackAdClick(clickBlock.title, result, item)
            }
        }
        return config
    }

    /**
     * 上报广告点击埋点，并处理跳转。
     */
    @Suppress("HardCodedStringLiteral")
    private fun trackAdClick(traceName: String?, result: Int, ad: AdClickModel?) {
        // A null ad or one with clicks disabled produces no event and no navigation.
        if (ad != null && ad.isEnableClick) {
            // 上报广告点击统计
            ad.trackPoint?.let { trackPoint ->
                if (trackPoint.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("trackPoint", trackPoint)
                    EventTracker.logEventWithDefaultContext(
                        "V163_cesuan_tuijian_click|V163_推荐测算_推荐_点击",
                        params
                    )
                }
            }

            // 处理广告跳转
            val pluginController = PluginAppController.getInstance()
            // Navigation happens even when the track point is missing or empty and no event was
            // logged.
            pluginController.handleAdClick(requireActivity(), ad)
        }
    }
}
