/*
 * Converts dp to whole pixels by the display density; dp2px and dip2px give the same result.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;

/** dp to pixel conversion for the dialogs that size their windows in code. */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
