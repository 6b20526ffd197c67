package com.velviria.lorneto.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.lorneto.pass.ui.dialog.FslpHuangLiAlertDialog
import oms.mmc.fastdialog.check.BaseDialogCheck
import app.fortune2.OnlineParams
import org.json.JSONObject

/**
 * 皇历弹窗检查类
 * 
 * 根据在线参数控制是否显示皇历弹窗
 */
class HuangLiDialogCheck(activity: FragmentActivity?, enabled: Boolean) : BaseDialogCheck(activity) {

    /** 皇历弹窗实例 */
    private var huangLiDialog: FslpHuangLiAlertDialog? = null

    /**
     * The dialog is pre-built only when the flag is on and an activity exists. Otherwise the field
     * stays null.
     */
    init {
        // 当皇历功能启用且 Activity 不为空时，创建皇历弹窗实例
        if (enabled && activity != null) {
            huangLiDialog = FslpHuangLiAlertDialog(activity)
        }
    }

    companion object {
        /**
         * 判断皇历弹窗是否应该显示
         * 
         * 根据在线参数中的 isShow 字段决定是否显示弹窗
         * 
         * @param activity Activity 实例
         * @return 如果应该显示返回 true，否则返回 false
         */
        fun isHuangLiEnabled(activity: FragmentActivity?): Boolean {
            // Both the default JSON and the catch branch give false, so a missing or broken config
            // hides the popup.
            val jsonStr = OnlineParams.getInstance()
                .getParamLegacy(activity, "huangli_dialog_config", """{"isShow":false}""")
            
            return try {
                // 尝试解析 JSON，获取 isShow 字段
                JSONObject(jsonStr).optBoolean("isShow", false)
            } catch (e: Exception) {
                // JSON 解析失败时默认不显示
                false
            }
        }
    }

    /**
     * 创建皇历弹窗
     * @param activity Activity 实例
     * @return 皇历弹窗实例，如果关闭则返回 null
     */
    override fun checkShow(activity: FragmentActivity): BasePopupView? {
        // The config is read again at show time, so the constructor's enabled flag does not decide
        // whether this popup appears.
        if (!isHuangLiEnabled(activity)) {
            return null
        }
        return FslpHuangLiAlertDialog(activity)
    }
}
