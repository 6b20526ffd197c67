/*
 * Gates the opening of a compass entry behind a config flag. checkAndOpen either runs the callback
 * at once or hands it to the rewarded-ad load. init does nothing.
 */
package oms.mmc.fslp.compass

import android.app.Activity
import android.content.Context
import com.velviria.lorneto.lib_base.utils.GMAdDataSourceManager
import com.velviria.lorneto.pass.compass.CompassService

/** The compass module's provider (route /compasss/main): opens a compass entry, after a rewarded video when the ad config asks for one (compassUseReward). */
class CompassServiceProvider : CompassService {

    override fun init(context: Context?) {
    }

    override fun checkAndOpen(activity: Activity, title: String, onOpen: Runnable) {
        // With the flag off, no ad is loaded and onOpen runs on the calling thread before
        // checkAndOpen returns.
        if (!GMAdDataSourceManager.getInstance().getBooleanConfig("compassUseReward")) {
            onOpen.run()
            return
        }
        // The entry opens once the reward is earned, or when no video loads (null id), so a missing
        // ad does not lock the compass; a video closed before its reward opens nothing.
        GMAdDataSourceManager.getInstance().loadRewardAd(activity, false, true, title) {
            onOpen.run()
        }
    }
}
