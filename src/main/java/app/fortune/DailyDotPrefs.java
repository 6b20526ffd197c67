/*
 * Tracks a once-per-day marker in the default SharedPreferences, stored as a key pair: a yyyyMMdd
 * date string and a clicked flag. shouldShowDaily answers true until recordDailyClick has stored
 * today's date with the flag set. The dot helpers apply this to one fixed key pair.
 */
package app.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DailyDotPrefs {

    public static boolean shouldShowDot(Context context) {
        return shouldShowDaily(context, "show_dot_time", "show_dot_is_click");
    }

    public static boolean shouldShowDaily(Context context, String keyTime, String keyIsClick) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String nowDate = df.format(date);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String currentDate = settings.getString(keyTime, "");
        if (!TextUtils.isEmpty(currentDate)) {
            boolean isClick = settings.getBoolean(keyIsClick, false);
            // The dates are compared as strings in the device locale's formatting. A stored date
            // equal to today with the flag true yields false. On any later day the strings differ,
            // so it yields true again.
            return !nowDate.equals(currentDate) || !isClick;
        }
        // No stored date means the marker was never recorded, so the marker is shown.
        return true;
    }

    public static void markDotShown(Context context) {
        recordDailyClick(context, "show_dot_time", "show_dot_is_click");
    }

    public static void recordDailyClick(Context context, String keyTime, String keyIsClick) {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String nowDate = df.format(date);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(keyTime, nowDate);
        editor.putBoolean(keyIsClick, true);
        // The date and the flag go into one editor, so they are written together.
        editor.commit();
    }
}
