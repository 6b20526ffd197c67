/*
 * Holds one process-wide application context, null until init runs, then readable by any adapter.
 */
package adapter

import android.content.Context

/**
 * Shared setup of the list adapters: a list screen calls init before its list is built, so the
 * adapters find the application context.
 */
object BaseListAdapter {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context, so no activity is held by this singleton.
        this.context = context.applicationContext
    }
}
