/*
 * Alert dialog with a transparent background that shows a loading layout. createLoading makes it
 * cancelable by a touch outside and runs the optional callback on every dismissal, whether by the
 * user or by code.
 */
package oms.mmc.gmad.video

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import oms.mmc.gmad.R

class LoadingDialog @JvmOverloads constructor(context: Context) : AlertDialog(context) {
    companion object {
        fun createLoading(context: Context, onDismiss: (() -> Unit)? = null): LoadingDialog {
            val dialog = LoadingDialog(context)
            dialog.setView(
                LayoutInflater.from(context).inflate(R.layout.gmlib_loading_dialog, null)
            )
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnDismissListener {
                onDismiss?.invoke()
            }
            return dialog
        }
    }

    init {
        // The transparent window leaves only the inflated layout visible.
        getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
