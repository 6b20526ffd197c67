/*
 * Gives amulet screens one shared main-thread Handler. runDelayed posts a wrapper that checks
 * isFinishing before running, and onDestroy removes every pending post, so no post still holds the
 * activity after it is destroyed.
 */
package oms.mmc.fu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the amulet screens: the activity itself and delayed work on the main thread. */
public class FyBaseActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Activity getActivity() {
        return this;
    }

    /** Runs r on the main thread after delay ms; nothing runs once the screen is finishing. */
    public void runDelayed(final Runnable r, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    r.run();
                }
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
