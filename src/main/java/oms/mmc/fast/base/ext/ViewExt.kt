/*
 * Sets a view's click listener from a listener object or a lambda, and either way replaces any
 * earlier listener.
 */
package oms.mmc.fast.base.ext

import android.view.View

object ViewExt {
    fun setClickListener(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }

    fun setClickAction(view: View, action: (View) -> Unit) {
        view.setOnClickListener { action(it) }
    }
}
