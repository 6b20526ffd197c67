/*
 * Extension that sets a click listener which forwards only clicks at least interval ms after the
 * last forwarded one.
 */
package ext

import android.os.SystemClock
import android.view.View

/** Clicks closer than [interval] ms to the previous one are dropped; a null listener sets none. */
fun View?.setThrottleClickListener(listener: View.OnClickListener?, interval: Long = 500L) {
    if (this == null || listener == null) return
    // Starting at -interval lets the first click through.
    var last = -interval
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= interval) {
            last = now
            listener.onClick(it)
        }
    }
}
