/*
 * Builds and runs a popup chain for a FragmentActivity. createBuilder queues the main alert check
 * and then the almanac check, and show starts that chain through startChain. showExitStayDialog
 * runs the exit-retention check on its own, outside this chain. One shared instance is exposed to
 * Java callers as a static field.
 */
package com.velviria.lorneto.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import oms.mmc.fastdialog.check.BaseDialogManager
import oms.mmc.fastdialog.check.BaseMultiDialogManager

/**
 * 弹窗检查管理器
 * 
 * 负责管理主弹窗和皇历弹窗的检查链，以及退出挽留弹窗的检查
 */
class CheckManager : BaseDialogManager() {

    companion object {
        /** 单例实例 */
        @JvmField
        val instance = CheckManager()
    }

    /**
     * 配置弹窗检查链
     * @param activity 当前 Activity
     * @return 弹窗构建器
     */
    override fun createBuilder(activity: FragmentActivity?): BaseMultiDialogManager.Builder {
        // 创建主弹窗检查
        val alertCheck = FslpMainAlertCheck(activity)
        
        // 检查皇历弹窗是否开启
        val huangLiEnabled = HuangLiDialogCheck.isHuangLiEnabled(activity)
        // The online flag is read here and passed to the constructor, and
        // HuangLiDialogCheck.checkShow reads the same parameter again when the chain reaches it.
        val huangLiCheck = HuangLiDialogCheck(activity, huangLiEnabled)

        // Checks run in the order they are added, so the main alert comes first, and its dismiss
        // listener calls nextCheck to reach the almanac check.
        return BaseMultiDialogManager.Builder()
            .add(alertCheck)
            .add(huangLiCheck)
    }

    /**
     * 显示退出挽留弹窗
     * @param activity 当前 Activity
     */
    fun showExitStayDialog(activity: FragmentActivity?) {
        val check = ExitStayDaDeDialogCheck(activity)
        check.startCheck(activity)
    }

    /**
     * 开始执行弹窗检查链
     * @param activity 当前 Activity
     */
    fun show(activity: FragmentActivity?) {
        startChain(activity)
    }
}
