/*
 * Thin wrappers that read a string or string array resource by id from the context's Resources; an
 * unknown id throws Resources.NotFoundException.
 */
package paipan;

import android.content.Context;

/** Resource texts for the bazi pages. */
public class ResourceUtils {

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }
}
