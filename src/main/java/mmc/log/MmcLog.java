/*
 * Static logging helper over android.util.Log. verbose and info feed println, which drops messages
 * below WARN while debugEnabled is false, prefixes them with the fixed mmc tag and an optional
 * caller tag, appends any throwable's stack trace, and logs under a tag naming the calling method
 * and source line.
 */
package mmc.log;

import android.text.TextUtils;
import android.util.Log;

public class MmcLog {
    public static boolean debugEnabled = true;
    public static boolean stackTraceEnabled = true;

    // 日志前缀
    private static String tag = "mmc";

    private static String getCallerLocation() {
        StringBuilder classNameBuilder = new StringBuilder();
        // Index 6 is a fixed depth counted from getStackTrace, so which frame it reaches depends
        // on how many of this class's methods lie between the outside caller and here.
        try {
            // 调用栈第6层为调用日志方法的外部代码
            StackTraceElement caller = Thread.currentThread().getStackTrace()[6];
            String callee = caller.toString();
            String fileName = caller.getFileName();
            classNameBuilder.append(fileName.substring(0, fileName.lastIndexOf(".") + 1)).append(caller.getMethodName());
            // console下能直接跳转到哪一行代码的关键位置
            classNameBuilder.append(callee.substring(callee.lastIndexOf("("), callee.length()));
        } catch (Exception e) {
            // ignore
        }
        // On any failure, such as a short stack or a missing file name, whatever was built so far
        // is returned, possibly an empty string.
        return classNameBuilder.toString();
    }

    public static void verbose(String message) {
        verboseWithThrowable(null, message, null);
    }

    public static void verboseWithThrowable(String tag, String message, Throwable tr) {
        println(Log.VERBOSE, tag, message, tr);
    }

    public static void info(String tag, String message) {
        infoWithThrowable(tag, message, null);
    }

    public static void infoWithThrowable(String tag, String message, Throwable tr) {
        println(Log.INFO, tag, message, tr);
    }

    public static void println(int priority, String tag, String message, Throwable tr) {
        // WARN and ERROR always pass; other priorities pass only while debugEnabled is true.
        if (!debugEnabled && Log.WARN != priority && Log.ERROR != priority) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[").append(MmcLog.tag).append("]");
        if (!TextUtils.isEmpty(tag)) {
            // A tag already containing [ is used as given; otherwise it is bracketed, so net gives
            // [mmc][net].
            if (tag.contains("[")) {
                builder.append(tag);
            } else {
                builder.append("[").append(tag).append("]");
            }
        }
        // With no throwable Log.getStackTraceString returns an empty string, so only the message
        // and a newline are logged.
        builder.append(message).append("\n").append(Log.getStackTraceString(tr));

        String location = stackTraceEnabled ? getCallerLocation() : "";
        // The caller location, not the mmc prefix, becomes the Log tag; with stackTraceEnabled
        // false that tag is empty.
        Log.println(priority, location, builder.toString());
    }
}
