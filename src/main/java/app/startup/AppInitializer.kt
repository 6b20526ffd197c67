package app.startup

import android.app.Application
import event.AppEvent

/**
 * Both methods have empty bodies, so calls have no effect.
 */
object AppInitializer {
    @JvmStatic
    fun onEvent(event: AppEvent?) {
    }

    @JvmStatic
    fun init(app: Application) {
    }
}
