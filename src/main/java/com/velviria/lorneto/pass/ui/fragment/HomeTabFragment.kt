/*
 * Home tab page built on BaseBCPageFragment. The page config uses the home layout with no bottom
 * bar. initView paints the content white and makes the avatar open the user center. The BC page
 * config loads page "146", and its click listener sends module or item clicks to trackAdClick,
 * which logs them and routes them.
 */
package com.velviria.lorneto.pass.ui.fragment

import android.os.Bundle
import android.view.View
import com.velviria.lorneto.R
import com.velviria.lorneto.lib_base.utils.EventTracker
import app.ext.getColor
import app.ext.setOnClickFunc
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.repository.dto.model.AdClickModel
import pageconfig.PageConfig
import app.plugin.route.PluginAppController
import app.lorneto.IntentRouter
import account.UserSession

/**
 * 首页 Tab Fragment
 * 
 * 显示首页内容，包含 BCPage 广告模块
 */
class HomeTabFragment : BaseBCPageFragment() {

    override fun initPageConfig(config: PageConfig) {
        config.apply {
            setLayoutId(R.layout.fragment_home_tab)
            setShowBottomBar(false)
        }
    }

    override fun initView(view: View) {
        // The lookups below read getContentView and getView after super.initView. Both are
        // null-checked, so a missing view only skips the styling or the click handler.
        super.initView(view)
        
        // 设置白色背景
        getContentView()?.setBackgroundColor(oms.mmc.R.color.oms_mmc_white.getColor())
        
        // 设置用户头像点击事件
        val rootView = getView()
        // If the layout has no vHeadIconView, findViewById returns null and no click handler is
        // set.
        rootView?.findViewById<View>(R.id.vHeadIconView)?.apply {
            setOnClickFunc {
                IntentRouter.startUserCenter(requireActivity())
            }
        }
    }

    override fun setupBCPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            setPageId("146")
            // The lambda reads the session each time it is called, so it supplies the current user
            // id rather than one captured when the config was built.
            setUserIdProvider { UserSession.getInstance().getUserId() }
            // A position of -1 marks a module click, so the block itself is passed as the click
            // model. Any other position passes the clicked item content.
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
        // A null or disabled model does nothing. Logging needs a non-empty trackPoint, but
        // handleAdClick runs for every enabled model, so a model whose trackPoint is "" still
        // navigates without sending an event.
        if (adClickModel != null && adClickModel.isEnableClick) {
            // 统计点击事件
            adClickModel.trackPoint?.takeIf { it.isNotEmpty() }?.let { trackPoint ->
                val params = Bundle().apply {
                    putString("trackPoint", trackPoint)
                }
                EventTracker.logEventWithDefaultContext("V163_home_tab_click|V163_首页_TAB_点击", params)
            }
            // 处理点击跳转
            PluginAppController.getInstance().handleAdClick(activity, adClickModel)
        }
    }
}
