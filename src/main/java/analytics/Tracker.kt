/*
 * Sends one analytics event per block click, with a single trackPoint parameter, through the
 * shared default-context tracker.
 */
package analytics

import android.os.Bundle
import com.velviria.lorneto.lib_base.utils.EventTracker

/** Click tracking of BC page blocks: the event name plus the block's or item's track point. */
object Tracker {
    @JvmStatic
    fun track(event: String, trackPoint: String?) {
        val params = Bundle()
        // A null track point is sent as an empty string, so the parameter is always present.
        params.putString("trackPoint", trackPoint ?: "")
        EventTracker.logEventWithDefaultContext(event, params)
    }
}
