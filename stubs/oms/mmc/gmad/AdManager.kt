// Stand-in for the ad host's SDK (oms.mmc.gmad) AdManager: set-up only; ads never fill here.
package oms.mmc.gmad

import android.app.Application

class AdManager {
    private var logOn = false

    fun initAd(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityRecordManager.getInstance())
    }

    fun setLogOn(logOn: Boolean) {
        this.logOn = logOn
    }

    companion object {
        @JvmStatic
        val instance: AdManager by lazy { AdManager() }
    }
}
