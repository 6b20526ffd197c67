/*
 * Debug logging gated by a public static switch, off by default.
 */
package oms.mmc.util;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;

    public static void log(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }
}
