// Stand-in for the ad host's SDK (oms.mmc.gmad) FireBaseEventUpload: analytics events are only logged here.
package oms.mmc.gmad.event

import android.content.Context
import android.util.Log

object FireBaseEventUpload {
    @JvmStatic
    fun uploadEvent(context: Context, event: String) {
        Log.d("gmad", "event $event")
    }
}
