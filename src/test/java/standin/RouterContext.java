/*
 * Tests call useThisTestsApplication before navigating without a context, because ARouter's
 * context field is static and otherwise keeps whatever was set first.
 */
package standin;

import org.robolectric.RuntimeEnvironment;

/** ARouter initialises once per JVM and keeps the first test's Application for context-less navigation. */
public final class RouterContext {

    private RouterContext() {
    }

    /** Points ARouter's navigation context at the running test's Application. */
    public static void useThisTestsApplication() throws ReflectiveOperationException {
        // The field is static, hence set(null, ...); setAccessible lifts the Java access checks on
        // it.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }
}
