/*
 * Decides from the online parameter exit_stay_dialog_config whether to show an exit-retention
 * popup and which one. checkShow parses the JSON and returns null when display is off or the type
 * is unknown. Otherwise it builds a "dade" or "caiwei" dialog wired to click callbacks. Those
 * callbacks either notify MainActivity or show a full-screen ad on the host activity.
 */
package com.velviria.lorneto.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.pass.ui.MainActivity
import com.velviria.lorneto.pass.ui.dialog.ExitStayCaiWeiDialog
import com.velviria.lorneto.pass.ui.dialog.ExitStayDialog
import oms.mmc.fastdialog.check.BaseDialogCheck
import app.fortune2.OnlineParams
import org.json.JSONObject

/**
 * 退出挽留弹窗检查类
 * 
 * 根据在线参数控制是否显示退出挽留弹窗，支持 dade 和 caiwei 两种类型的弹窗
 */
class ExitStayDaDeDialogCheck(activity: FragmentActivity?) : BaseDialogCheck(activity) {

    companion object {
        private const val DEFAULT_TYPE = "caiwei"
        private const val DADE_TYPE = "dade"
    }

    override fun checkShow(activity: FragmentActivity): BasePopupView? {
        val jsonStr = OnlineParams.getInstance()
            .getParamLegacy(activity, "exit_stay_dialog_config", """{"isShow":false,"dialogType":"caiwei"}""")
        
        // These defaults stay in place when the JSON is malformed, so a parse failure means no
        // popup.
        var isShow = false
        var dialogType = DEFAULT_TYPE
        
        try {
            val json = JSONObject(jsonStr)
            isShow = json.optBoolean("isShow", false)
            // A config such as {"isShow":true} with no dialogType falls back to "caiwei".
            dialogType = json.optString("dialogType", DEFAULT_TYPE)
        } catch (e: Exception) {
            // JSON 解析失败时使用默认值
        }

        // 如果在线参数指示不显示，则直接返回 null
        if (!isShow) {
            return null
        }

        // Matching is exact, so "Dade" or any other string reaches else and yields null, the same
        // result as isShow false.
        return when (dialogType) {
            DADE_TYPE -> {
                ExitStayDialog(activity).apply {
                    setOnExitStayViewClickListener { holdOn ->
                        onExitStayResult(activity, holdOn)
                    }
                }
            }
            DEFAULT_TYPE -> {
                ExitStayCaiWeiDialog(activity).apply {
                    // isHolding true shows the full-screen ad, and false does nothing in this
                    // callback.
                    setExitClickCallback { isHolding ->
                        if (isHolding) {
                            showAd()
                        }
                    }
                }
            }
            else -> null
        }
    }

    /**
     * 处理退出挽留弹窗的点击结果，然后继续下一个检查
     * @param activity 当前 Activity
     * @param isStay 是否留下
     */
    private fun onExitStayResult(activity: FragmentActivity, isStay: Boolean) {
        // Staying calls onExitStayClick only when the host is MainActivity, and leaving shows the
        // ad. In both cases nextCheck runs afterwards, so the chain continues.
        if (isStay) {
            asMainActivity(activity)?.onExitStayClick()
        } else {
            showAd()
        }
        nextCheck(activity)
    }

    /**
     * 将 Activity 转换为 MainActivity
     */
    private fun asMainActivity(activity: FragmentActivity): MainActivity? {
        return if (activity is MainActivity) activity else null
    }

    /**
     * 显示全屏广告
     */
    private fun showAd() {
        // Uses the check's host activity rather than the one passed to onExitStayResult, and shows
        // no ad when that host is null.
        getHostActivity()?.let { activity ->
            GMAdDataSourceManager.getInstance().showFullScreenAdNow(activity)
        }
    }
}
