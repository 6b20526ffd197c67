/*
 * Maps each level of the Logger interface to the matching android.util.Log call: debug to d, info
 * to i, warn to w and error to e. The form with a throwable passes its stack trace through.
 */
package log;

import android.util.Log;

/** The logger LogManager starts with: writes to the Android log. */
public class DefaultLogger implements Logger {
    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
