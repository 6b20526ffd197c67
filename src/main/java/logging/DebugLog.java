/*
 * Every message goes under the fixed tag "DebugLog".
 */
package logging;

/** Debug log of one message; written only in debug builds (through AppLog). */
public class DebugLog {

    public static void log(String message) {
        AppLog.info("DebugLog", message);
    }
}
