/*
 * Keeps, per activity class, the day it was registered as a yyyyMMdd string; checkDateChanged
 * recreates the activity when that day, or a given date, differs from today in either direction.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Day-bound pages: a page remembers the day it showed, and is rebuilt when it is shown on a later day. */
public class PageDateUtils {
    private static final String PREFS = "page_dates";

    private static String today() {
        // Locale.US keeps the digits and calendar the same on every device, so equal days give
        // equal strings.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static void register(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(activity.getClass().getName(), today()).apply();
    }

    /** Recreates the activity when the day it registered (or date, when given) is not today. */
    public static void checkDateChanged(Activity activity, Date date, String key) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With no registered day the default is today, so an unregistered page is never recreated
        // unless a date is passed.
        String shown = date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
                : prefs.getString(activity.getClass().getName(), today());
        if (!today().equals(shown)) {
            // Only the entry under key is written; the class-name entry read above changes only
            // through register.
            prefs.edit().putString(key, today()).apply();
            activity.recreate();
        }
    }
}
