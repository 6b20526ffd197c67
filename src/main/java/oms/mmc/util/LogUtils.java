/*
 * Forwards to Logger, so output follows Logger.DEBUG.
 */
package oms.mmc.util;

/** Debug log lines of the bazi pages, through the app's Logger. */
public class LogUtils {

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }
}
