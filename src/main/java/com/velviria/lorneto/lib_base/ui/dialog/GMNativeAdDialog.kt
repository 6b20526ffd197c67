/*
 * Shows a centered popup with a title, a native ad and one button. The ad is loaded by
 * GMAdDataSourceManager into a frame in the layout. title and btnDes are read only in onCreate, so
 * they must be set before the popup is shown. A button click first dismisses the popup and then
 * either finishes the host activity or runs callback, depending on exist.
 */
package com.velviria.lorneto.lib_base.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.lorneto.lib_base.R
import com.velviria.lorneto.lib_base.utils.ActivityUtils
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import oms.mmc.fast.base.ext.ViewExt

class GMNativeAdDialog(
    context: Context,
    private var exist: Boolean,
    var callback: (() -> Unit)?
): CenterPopupView(context) {
    var title: String = "确认退出？"
    var btnDes: String = "退出"

    /**
     * Defaults to exist = true with no callback, so the button finishes the host activity whenever
     * the validity check passes.
     */
    constructor(context: Context) : this(context, true, null)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_exit_gm_ad
    }

    override fun onCreate() {
        super.onCreate()

        val tvTitle = findViewById<TextView>(R.id.vDialogTitle)
        val btnExit = findViewById<Button>(R.id.vDialogExitBtn)
        val nativeAdLayout = findViewById<FrameLayout>(R.id.vDialogNativeL)

        tvTitle.text = title

        // The ad is requested each time the popup is created.
        GMAdDataSourceManager.getInstance().showNativeAdNow(context, nativeAdLayout)

        btnExit.text = btnDes
        ViewExt.setClickAction(btnExit) {
            dismiss()
            // If exist is false or the validity check fails, callback runs instead; with a null
            // callback the click only dismisses.
            if (isExist() && ActivityUtils.isActivityValid(context)) {
                (context as Activity).finish()
            } else {
                callback?.invoke()
            }
        }
    }

    fun showPopup() {
        XPopup.Builder(context)
            .asCustom(this)
            .show()
    }

    fun isExist(): Boolean {
        return exist
    }

    fun setExist(exist: Boolean) {
        this.exist = exist
    }
}
