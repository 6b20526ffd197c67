/*
 * Static wrapper: every info call goes straight to DebugConfig.log with the same tag and message.
 */
package logging;

import oms.mmc.util.DebugConfig;

/**
 * Debug log; goes through DebugConfig, which writes only in debug builds.
 */
public class AppLog {

    public static void info(String tag, String message) {
        DebugConfig.log(tag, message);
    }
}
