package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;

/** Per-screen start-up of the bazi screens: the analytics page start. */
public class ActivityUtils {

    public static void init(Activity activity) {
        app.fortune2.ActivityUtils.onCreate(activity);
    }
}
