/*
 * Adds three things to the MMC base activity: an accessor for the version helper, a main-thread
 * handler for delayed tasks, and event tracking through MobclickAgent with this activity as
 * context.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import version.VersionHelper;

/**
 * Base of the app's screens: top bar and bottom bar from BaseMMCFragmentActivity, plus version,
 * delayed tasks and event tracking.
 */
public class FslpBaseActivity extends BaseMMCFragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VersionHelper getVersionChecker() {
        return getVersionHelper();
    }

    /** Runs on the main thread after delayMillis, unless the screen is destroyed first. */
    public void postDelayedTask(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending task before teardown keeps delayed work from running against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
