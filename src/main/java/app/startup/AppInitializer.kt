/*
 * Static startup hooks whose bodies are empty, so calling them has no effect.
 */
package app.startup

import android.app.Application
import callback.GmCallback

object AppInitializer {
    @JvmStatic
    fun onEvent(event: GmCallback?) {
    }

    @JvmStatic
    fun init(app: Application) {
    }
}
