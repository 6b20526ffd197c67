/*
 * Reads display measurements: the theme's action bar height, the system status bar height, and the
 * default display's width and height in pixels.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class DisplayUtil {

    public static float getActionBarHeight(Context aContext) {
        float result = 0;
        int actionBarHeight[] = {
                android.R.attr.actionBarSize
        };
        TypedArray values = aContext.getTheme().obtainStyledAttributes(actionBarHeight);
        try {
            // Pixels as a float, 0 when the theme defines no actionBarSize; recycle in finally
            // frees the array even if reading throws.
            result = values.getDimension(0, 0);
        } finally {
            values.recycle();
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        int statusBarHeight = 0;
        try {
            // Finds the framework dimension id for status_bar_height by reflection on the internal
            // R$dimen class, then reads its pixel size; any failure is printed and returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int[] getScreenSize(Context ctx) {
        // Index 0 holds the width and index 1 the height.
        int[] widths = new int[2];

        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        widths[0] = windowManager.getDefaultDisplay().getWidth();
        widths[1] = windowManager.getDefaultDisplay().getHeight();

        return widths;
    }
}
