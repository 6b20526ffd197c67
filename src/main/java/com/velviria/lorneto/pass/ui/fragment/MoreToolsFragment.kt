/*
 * Tools tab page built on BaseBCPageFragment, showing a titled page with no bottom bar. It creates
 * its own fragment-scoped view model and attaches the activity and a page "149" config to it. Ad
 * clicks are logged and routed the same way as on the home tab, under a different event name.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.velviria.lorneto.lib_base.utils.EventTracker
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.repository.dto.model.AdClickModel
import pageconfig.PageConfig
import app.plugin.route.PluginAppController
import account.UserSession

/**
 * 工具箱 Tab Fragment
 * 
 * 显示更多工具，包含 BCPage 广告模块
 */
class MoreToolsFragment : BaseBCPageFragment() {

    override fun initPageConfig(config: PageConfig) {
        config.apply {
            setTitle("更多工具")
            setShowTitleBar(true)
            setShowBottomBar(false)
        }
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated calls return
        // the same instance. attachContext and setConfig still run again on each call, and each
        // call builds a new config.
        val viewModel = ViewModelProvider(this)[BaseBCPageViewModel::class.java]
        viewModel.attachContext(activity)
        viewModel.setConfig(setupBCPageConfig())
        return viewModel
    }

    override fun setupBCPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            setPageId("149")
            // Caching is on only when BCPageConfig.debug is false.
            setEnableCache(!BCPageConfig.debug)
            setUserIdProvider { UserSession.getInstance().getUserId() }
            // A position of -1 means a module click and passes the block, and any other position
            // passes the item content.
            setOnAdClickListener { block, position, content ->
                if (position == -1) {
                    // Module 级别点击 - trackPoint 是模块的
                    trackAdClick(block.title, position, block)
                } else {
                    // Item 级别点击 - trackPoint 是 item 的
                    trackAdClick(block.title, position, content)
                }
            }
        }
    }

    /**
     * 处理广告点击
     * 
     * 统计广告点击事件并处理点击跳转
     * 
     * @param title 模块或项目标题
     * @param position 项目位置，-1表示模块点击
     * @param adClickModel 广告点击模型
     */
    private fun trackAdClick(title: String?, position: Int, adClickModel: AdClickModel?) {
        // Only a non-null, enabled model acts. The event is logged only when trackPoint is
        // non-empty, while handleAdClick runs whether or not it is.
        if (adClickModel != null && adClickModel.isEnableClick) {
            // 统计点击事件
            adClickModel.trackPoint?.takeIf { it.isNotEmpty() }?.let { trackPoint ->
                val params = Bundle().apply {
                    putString("trackPoint", trackPoint)
                }
                EventTracker.logEventWithDefaultContext("V163_cesuan_tuijian_click|V163_推荐测算_推荐_点击", params)
            }
            // 处理点击跳转
            PluginAppController.getInstance().handleAdClick(activity, adClickModel)
        }
    }
}
