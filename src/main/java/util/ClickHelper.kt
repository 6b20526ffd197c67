package util

import android.view.View

/** Binds click listeners for the view extensions (app.ext.setOnClick / setOnClickFunc). */
object ClickHelper {
    @JvmStatic
    fun bind(view: View, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
