/*
 * Maps a boolean to VISIBLE or GONE; false takes the view out of layout rather than just hiding
 * it.
 */
package bindingadapter;

import android.view.View;

/** Binding adapter of the layouts' visible attribute: shown or gone. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
