/*
 * Always returns a FslpMainAlertDialog to the chain and calls nextCheck only when that dialog is
 * dismissed, so later checks wait until it closes.
 */
package com.velviria.lorneto.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.lorneto.pass.ui.dialog.FslpMainAlertDialog
import oms.mmc.fastdialog.check.BaseDialogCheck

/**
 * 应用主弹窗
 * 
 * 检查并显示应用的主弹窗内容
 */
class FslpMainAlertCheck(activity: FragmentActivity?) : BaseDialogCheck(activity) {

    override fun checkShow(activity: FragmentActivity): BasePopupView {
        return FslpMainAlertDialog(activity).also { dialog ->
            dialog.setListener(object : FslpMainAlertDialog.OnDismissListener {
                override fun onDismiss() {
                    // 弹窗关闭后，继续执行链中的下一个弹窗
                    nextCheck(activity)
                }
            })
        }
    }
}
