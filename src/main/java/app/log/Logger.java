/*
 * A single shared instance that writes debug-level logcat lines under the tag "Logger".
 */
package app.log;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
