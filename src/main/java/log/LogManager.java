/*
 * Single shared holder of a logger and an on/off flag; both are static, so every caller sees the
 * same values.
 */
package log;

public final class LogManager {
    /**
     * 单例对象
     */
    public static final LogManager instance = new LogManager();
    /**
     * 开关，默认关闭
     */
    private static boolean enabled = false;
    private static Logger logger = new DefaultLogger();

    public final Logger getLogger() {
        return logger;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Private, so instance is the only object.
     */
    private LogManager() {

    }
}
