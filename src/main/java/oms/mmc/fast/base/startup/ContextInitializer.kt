/*
 * Startup initializer that attaches the given context to the shared AppContextHolder instance and
 * returns it; it lists no dependencies, so nothing must be initialized before it.
 */
package oms.mmc.fast.base.startup

import android.content.Context
import androidx.startup.Initializer
import appcontext.AppContextHolder

class ContextInitializer : Initializer<AppContextHolder> {

    override fun create(context: Context): AppContextHolder {
        return AppContextHolder.getInstance().apply {
            attach(context)
        }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }
}
