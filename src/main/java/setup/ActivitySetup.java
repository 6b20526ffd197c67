/*
 * Removes the title bar. Android throws if this runs after setContentView, so it has to come
 * first.
 */
package setup;

import android.app.Activity;
import android.view.Window;

/** Window set-up of a splash screen, before its content is set: no title bar. */
public class ActivitySetup {

    public static void apply(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
