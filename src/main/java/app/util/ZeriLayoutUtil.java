/*
 * Reads a framework dimension by name at run time, so the zeri screens can keep content clear of
 * the system bar.
 */
package app.util;

import android.content.Context;

/** Sizes the zeri screens lay out against. */
public class ZeriLayoutUtil {
    /** Height of the system's bottom (navigation) bar in px; 0 where the system names none. */
    public static int getBottomBarHeight(Context context) {
        // getIdentifier returns 0 when the platform defines no dimen by that name.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
