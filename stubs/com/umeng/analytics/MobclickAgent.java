// Stand-in for Umeng analytics (analytics host service): events and page views are only logged locally.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, event + " " + label);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    /**
     * onResume and onPause record no session here, unlike Umeng's agent.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
