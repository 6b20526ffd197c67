/*
 * One debug switch mirrored into five public flags, plus many log methods that all end in Log.d,
 * Log.w or Log.e gated by the debug field. setDebug writes all five together so every name reads
 * the same value.
 */
package oms.mmc.util;

import android.util.Log;

/** Debug switch and log helpers; logs only while debug is on. */
public class DebugConfig {
    public static boolean debug = false;
    public static boolean isDebug = false;
    public static boolean debugEnabled = false;
    public static boolean enabled = false;
    public static boolean DEBUG = false;
    private static final String TAG = "MMC";

    public static void setDebug(boolean on) {
        // Chained assignment: all five flags get the same value.
        debug = isDebug = debugEnabled = enabled = DEBUG = on;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Only the debug field is checked. String.valueOf prints a null message as "null".
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void logDebug(String msg) {
        log(TAG, msg);
    }

    public static void logEvent(String tag, String msg) {
        // Same as log with a tag; the event name is only part of the text.
        log(tag, msg);
    }

    public static void warn(String msg, Throwable e) {
        // Warnings and errors keep the throwable for its stack trace, also only while debug is on.
        if (debug) Log.w(TAG, String.valueOf(msg), e);
    }

    public static void error(String msg, Throwable e) {
        if (debug) Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (debug) Log.e(tag, String.valueOf(msg), e);
    }
}
