/*
 * Finds the status bar height in pixels once and caches it, reading the internal dimen resource id
 * by reflection and falling back to 25dp. DeviceInfo decides whether the large variant field is
 * tried, and tablets whose reported height exceeds 25dp get 0.
 */
package app.device;

import android.content.Context;

import java.lang.reflect.Field;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class StatusBarUtils {

    /**
     * When left at -1 the fallback uses AutoSizeUtils; any other value is used as a pixels-per-dp
     * factor.
     */
    public static float scale = -1f;
    /**
     * -1 means not computed yet; any result, including 0 on tablets, is cached and returned from
     * then on.
     */
    private static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == -1) {
            computeStatusBarHeight(context);
        }
        return statusBarHeight;
    }


    private static void computeStatusBarHeight(Context context) {
        Field field = null;
        Object dimenInstance = null;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            // The large field is tried only on matching devices; if it is missing, the error is
            // printed and the normal field is used.
            if (DeviceInfo.isFlymeOrBoard()) {
                try {
                    field = dimenClass.getField("status_bar_height_large");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            if (field == null)
                field = dimenClass.getField("status_bar_height");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (field != null && dimenInstance != null) {
            try {
                // The field holds an int resource id, read through toString and parsed back before
                // the dimension is resolved.
                int id = Integer.parseInt(field.get(dimenInstance).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // A tablet whose height is at most 25dp, or whose lookup failed, falls through to the else
        // branch and keeps or receives the fallback.
        if (DeviceInfo.isPad(context) && statusBarHeight > AutoSizeUtils.dp2px(context, 25)) {
            statusBarHeight = 0;
        } else {
            if (statusBarHeight > 0) {
                return;
            }
            if (scale == -1) {
                statusBarHeight = AutoSizeUtils.dp2px(context, 25);
            } else {
                // Rounds to the nearest pixel: with scale 2.75, 2.75 * 25 + 0.5 = 69.25, giving
                // 69.
                statusBarHeight = (int) (scale * 25 + 0.5f);
            }
        }
    }


}
