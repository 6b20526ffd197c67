/*
 * Sets a click lambda on a view, and the onClick extension does the same on its receiver.
 */
package oms.mmc.fast.base.util

import android.view.View

object ViewUtils {
    fun setClickListener(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}

fun View.onClick(action: (View) -> Unit) = ViewUtils.setClickListener(this, action)
