/*
 * Subclasses implement onViewClick, and onClick filters taps by time for each listener instance.
 */
package oms.mmc.util;

import android.os.SystemClock;
import android.view.View;

/** Click listener that drops a second tap within half a second. */
public abstract class BaseClickListener implements View.OnClickListener {
    private long lastClick;

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so wall-clock changes do not matter; the very first tap always
        // passes.
        if (lastClick != 0 && now - lastClick < 500) return;
        lastClick = now;
        onViewClick(v);
    }
}
