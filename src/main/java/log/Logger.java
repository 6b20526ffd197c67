/*
 * Logging contract with debug, info, warn and error levels, each taking a tag and message.
 */
package log;

public interface Logger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
