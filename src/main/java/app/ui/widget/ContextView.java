/*
 * Subclass of b_2 adding only a constructor that passes a Context to it.
 */
package app.ui.widget;

import android.content.Context;

import k1.b_2;

public class ContextView extends b_2 {
    public ContextView(final Context context) {
        super(context);
    }
}
