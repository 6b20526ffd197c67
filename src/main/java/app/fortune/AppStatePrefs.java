/*
 * Static helpers read and write app-state flags and a usage timer in the default
 * SharedPreferences, so every caller in the process shares one store. Getters return a default
 * when a key is absent. Setters write one key each: some use commit, which persists before
 * returning, and some use apply, which writes to disk in the background. isUsageOverThreshold
 * compares the stored start and end times, and once they are at least ten seconds apart it also
 * switches the hunying-haoping flag on.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AppStatePrefs {

    public static void markEndTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Stores the current time in epoch milliseconds under key_end, which isUsageOverThreshold
        // later reads as the stop time.
        prefs.edit().putLong("key_end", System.currentTimeMillis()).commit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isFirstEnterNormal(Context context) {
        return getPrefs(context).getBoolean("first_enter_normal", true);
    }

    public static boolean isGoMarketing(Context context) {
        return getPrefs(context).getBoolean("key_go_markeying", false);
    }

    public static boolean isShowOne(Context context) {
        return getPrefs(context).getBoolean("key_show_one", false);
    }

    public static boolean isUsageOverThreshold(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Absent keys default to the current time. With neither key stored the span is about zero.
        // With only key_start stored, the span runs from that start to now.
        long timeStart = prefs.getLong("key_start", System.currentTimeMillis());
        long timeStop = prefs.getLong("key_end", System.currentTimeMillis());
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(timeStart);
        Calendar calendarStop = Calendar.getInstance();
        calendarStop.setTimeInMillis(timeStop);
        // Example: a start of 1000 and an end of 12500 give 11500 ms, which is at least 10000, so
        // the method returns true and stores key_hunying_haoping as true. A span of 9999 returns
        // false and leaves the flag as it was.
        boolean moreThan10s = timeStop - timeStart >= 10000;
        if (moreThan10s) {
            setHunyingHaoping(context, true);
        }
        return moreThan10s;
    }

    public static boolean isHunyingHaoping(Context context) {
        return getPrefs(context).getBoolean("key_hunying_haoping", false);
    }

    public static boolean isNormalHaoping(Context context) {
        // Unlike most flags here, this one defaults to true, and setNormalHaoping only ever stores
        // true.
        return getPrefs(context).getBoolean("key_normal_haoping", true);
    }

    public static void setFirstEnterHunyin(Context context) {
        getPrefs(context).edit().putBoolean("first_enter_hunyin", false).apply();
    }

    public static void setFirstEnterNormal(Context context) {
        getPrefs(context).edit().putBoolean("first_enter_normal", false).apply();
    }

    public static void setHunyingHaoping(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("key_hunying_haoping", value).commit();
    }

    public static void setLooked(Context context, boolean isLooked) {
        getPrefs(context).edit().putBoolean("is_looked", isLooked).commit();
    }

    public static void setGoMarketing(Context context, boolean goMarketing) {
        getPrefs(context).edit().putBoolean("key_go_markeying", goMarketing).commit();
    }

    public static void setNormalHaoping(Context context) {
        getPrefs(context).edit().putBoolean("key_normal_haoping", true).apply();
    }

    /** Whether the analysis pages show the pay view with its guide text; off unless set. */
    public static boolean isPayTipEnabled(Context context) {
        return getPrefs(context).getBoolean("key_pay_tip", false);
    }

    public static void setPayTipEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("key_pay_tip", enabled).commit();
    }

    public static void setSelf(Context context, boolean isSelf) {
        getPrefs(context).edit().putBoolean("key_self", isSelf).commit();
    }
}
