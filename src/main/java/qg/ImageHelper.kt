/*
 * Guards image loads. The caller's block runs only for a live activity, a non-null model and, for
 * load, a non-null view; otherwise the call does nothing.
 */
package qg

import android.app.Activity
import android.widget.ImageView

/** Checks the activity, model and view before a load runs; a String model loses its escape backslashes. */
object ImageHelper {
    private fun realRes(o: Any?): Any? = if (o is String) o.replace("\\", "") else o

    fun load(activity: Activity?, o: Any?, view: ImageView?, block: (Activity, Any?, ImageView) -> Unit) {
        if (activity == null || activity.isFinishing || o == null || view == null) return
        block(activity, realRes(o), view)
    }

    fun preload(activity: Activity?, o: Any?, block: (Activity, Any?) -> Unit) {
        if (activity == null || activity.isFinishing || o == null) return
        block(activity, realRes(o))
    }
}
