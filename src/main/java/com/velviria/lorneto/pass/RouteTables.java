/*
 * Calls ARouter's private LogisticsCenter.register once for each generated table class that
 * exists, in the order of TABLES. Any failure other than a missing table is logged and stops the
 * rest.
 */
package com.velviria.lorneto.pass;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Registers the ARouter route tables by class name the way ARouter's register plugin does at build
 * time (LogisticsCenter.register), so ARouter.init takes its "registered by plugin" path and skips
 * the dex scan, which finds nothing on the JVM. Call before ARouter.init.
 */
public final class RouteTables {
    private static final String PREFIX = "com.alibaba.android.arouter.routes.ARouter$$";
    /** ARouter's own tables, then the root and provider tables of the app and its modules; a table not in the build is skipped. */
    private static final String[] TABLES = {
            "Root$$arouterapi", "Providers$$arouterapi",
            "Root$$app", "Providers$$app",
            "Root$$bazi",
            "Root$$caishen", "Providers$$caishen",
            "Root$$compass", "Providers$$compass",
            "Root$$fortune",
            "Root$$integral", "Providers$$integral",
            "Root$$liba_mobile", "Providers$$liba_mobile",
            "Root$$power", "Providers$$power",
    };

    private RouteTables() {
    }

    public static void register() {
        try {
            // register is private, so it is reached by reflection and opened with setAccessible; a
            // missing method lands in the catch below.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                try {
                    // Class.forName only tests that the table was generated; a module left out of
                    // the build is skipped, not an error.
                    Class.forName(PREFIX + table);
                } catch (ClassNotFoundException notBuilt) {
                    continue;
                }
                // The method is static, hence the null receiver; an exception inside it arrives as
                // InvocationTargetException and ends the loop.
                register.invoke(null, PREFIX + table);
            }
        } catch (ReflectiveOperationException e) {
            Log.e("ARouter", "route tables not registered", e);
        }
    }
}
