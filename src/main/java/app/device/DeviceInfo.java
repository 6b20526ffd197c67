/*
 * Reads a build's display id once at class load and answers two device questions: whether the
 * device matches a board list or a display-id token, and whether its screen is large enough to
 * count as a tablet. The static initializer loads build.prop on SDK levels below 26. readProp then
 * looks in those properties first and falls back to the hidden SystemProperties getter, called by
 * reflection. isPad caches its first answer in two static flags, so the Context passed on later
 * calls is not consulted.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class DeviceInfo {
    private static final String[] flymeBoards = {"", "", "", ""};

    private static boolean isPad = false;
    private static boolean padChecked = false;

    /**
     * True for the large and xlarge screen-size buckets, because the masked size value is compared
     * against 3, which is the large constant.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    private static String sStringProp;
    private static String sStringDisplayId;
    private static final String sBrand = Build.BRAND.toLowerCase();


    static {
        String prop;
        Properties properties = new Properties();
        // From SDK 26 on the file is not read, so properties stays empty and every lookup goes to
        // reflection.
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(stream);
            } catch (Exception ignore) {
            } finally {
                StreamUtils.close(stream);
            }
        }
        // If the reflective lookup fails, both cached strings stay null and isFlyme reports false.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
            prop = readProp(properties, getMethod, "");
            sStringProp = prop;
            sStringDisplayId = readProp(properties, getMethod, "ro.build.display.id");
        } catch (Exception ignore) {
        }
    }

    /**
     * Looks def up as a key in the Properties and invokes the reflected getter with def only when
     * that gives null. Whatever is found is lowercased so callers can match in lowercase, and null
     * is returned if both sources fail.
     */
    private static String readProp(Properties key, Method value, String def) {
        String sStringDisplayId = key.getProperty(def);
        if (sStringDisplayId == null) {
            try {
                sStringDisplayId = (String) value.invoke(null, def);
            } catch (Exception ignore) {
            }
        }
        if (sStringDisplayId != null) {
            sStringDisplayId = sStringDisplayId.toLowerCase();
        }
        return sStringDisplayId;
    }

    public static boolean isFlyme() {
        // The match is made on the value readProp already lowercased, so the case of the original
        // property does not matter.
        if (!TextUtils.isEmpty(sStringDisplayId)) {
            return sStringDisplayId.contains("flyme");
        }
        return false;
    }

    public static boolean isFlymeOrBoard() {
        return isBoard(flymeBoards) || isFlyme();
    }

    private static boolean isBoard(String[] boards) {
        String board = Build.BOARD;
        if (board == null) {
            return false;
        }
        // Build.BOARD is compared exactly, with case, against each entry.
        for (String pt : boards) {
            if (board.equals(pt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为平板
     */
    public static boolean isPad(Context context) {
        // padChecked keeps the first result for the life of the process.
        if (padChecked)
            return isPad;
        isPad = isLargeScreen(context);
        padChecked = true;
        return isPad;
    }


}
