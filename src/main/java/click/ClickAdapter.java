/*
 * Forwards a layout's click binding to setOnClickListener on the bound view.
 */
package click;

import android.view.View;

/** Binding adapter of the layouts' click attribute. */
public final class ClickAdapter {
    private ClickAdapter() {
    }

    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
