/*
 * Lazily opens one private preferences file and uses it to keep a one-shot flag for an open-app
 * notification and a counter that never goes below zero.
 */
package app.lorneto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * app包  偏好配置
 */
public class AppPrefs {

    private static SharedPreferences prefs;
    private final static byte[] lock = new byte[0];

    private static void initPrefs(Context context) {
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    // Built from the first context passed in; later calls reuse this instance
                    // whatever context they get.
                    prefs = context.getSharedPreferences("fslp_app_data", Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * 是否应该提示
     * 默认  true
     * 调用 markNotifyShown 后为 false
     */
    public static boolean shouldNotifyOpen(Context context) {
        initPrefs(context);
        return prefs.getBoolean("open_app_times_for_notify", true);
    }

    public static void markNotifyShown(Context context) {
        initPrefs(context);
        prefs.edit().putBoolean("open_app_times_for_notify", false).apply();
    }

    public static void addZhaizhuCount(Context context, int countOffset) {
        if (context == null) {
            return;
        }

        initPrefs(context);
        // The key is spelled as it stands; renaming it would orphan the stored counts.
        int count = prefs.getInt("zhaizhu_conut", 0);
        count += countOffset;
        // Clamped at zero: a stored 2 with an offset of -5 gives -3, which is saved as 0.
        if (count < 0) {
            count = 0;
        }
        prefs.edit().putInt("zhaizhu_conut", count).apply();
    }

}
