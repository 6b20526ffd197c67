/*
 * A plain LinearLayout with no added behaviour; the one-argument constructor passes null
 * attributes, so both ways of building it share the same setup.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom bar under the content; screens fill it in setupBottomBarView.
 */
public class MMCBottomBarView extends LinearLayout {
    public MMCBottomBarView(Context context) {
        this(context, null);
    }

    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
