// Stand-in for the ad host's SDK (oms.mmc.gmad) FireBaseManager: analytics set-up, nothing is sent here.
package oms.mmc.gmad

import android.app.Application

class FireBaseManager {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        @JvmStatic
        val instance: FireBaseManager by lazy { FireBaseManager() }
    }
}
