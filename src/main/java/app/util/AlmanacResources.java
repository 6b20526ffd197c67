/*
 * Reads a string array by resource id through AppContextHolder's context, so callers need no
 * Context.
 */
package app.util;

import appcontext.AppContextHolder;

/** The almanac's resources, read through the application context. */
public class AlmanacResources {
    public static String[] getStringArray(int id) {
        return AppContextHolder.getInstance().getContext().getResources().getStringArray(id);
    }
}
