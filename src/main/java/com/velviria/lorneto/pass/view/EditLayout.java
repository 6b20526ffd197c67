/*
 * Adds nothing to LinearLayout. Both constructors pass straight through, and the AttributeSet one
 * is the one XML inflation calls.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A record row: its content with the delete buttons beside it, shown in edit mode. */
public class EditLayout extends LinearLayout {

    public EditLayout(Context context) {
        super(context);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
