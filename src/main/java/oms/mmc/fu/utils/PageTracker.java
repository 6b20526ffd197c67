/*
 * Reports page start and end to MobclickAgent for one Activity. trackPageStart pairs onPageStart
 * with onResume, and trackPageEnd pairs onPageEnd with onPause.
 */
package oms.mmc.fu.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class PageTracker {
    private Activity activity;

    public PageTracker(Activity activity) {
        this.activity = activity;
    }

    public void trackPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(activity);
    }

    public void trackPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(activity);
    }
}
