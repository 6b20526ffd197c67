/*
 * At density 2.0, 16 dp gives 32.0 px.
 */
package oms.mmc.fast.base.ext

import android.content.res.Resources

object DimenExt {
    /** dp to px with the system display density. */
    fun toPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
