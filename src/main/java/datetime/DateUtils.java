/*
 * Static helpers for the device's zone offset, date formatting and a foreground check of the app's
 * own process.
 */
package datetime;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates of the order and record uploads. */
public class DateUtils {

    /** The device's offset from UTC in hours. */
    public static int getTimezone() {
        // The raw offset ignores daylight saving. Integer division truncates toward zero, so +5:30
        // gives 5 and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** A record's birthday: yyyyMMddHHmmss in the device's zone. */
    public static String formatTime(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    /** Whether the app's process is the one in the foreground. */
    public static boolean isAppActive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // With no process list available, the answer is false.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                // Only an exact IMPORTANCE_FOREGROUND counts; any other importance gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static String format(String pattern, long millis) {
        // Locale.US keeps the digits ASCII whatever the device locale, and the default time zone
        // applies. A new formatter is made on each call, so none is shared between callers.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
