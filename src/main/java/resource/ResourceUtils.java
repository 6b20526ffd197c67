/*
 * Small resource reads through the given context.
 */
package resource;

import android.content.Context;

/** Reads app resources. */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** dp to pixels on this screen. */
    public static int toPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 before
        // truncating gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
