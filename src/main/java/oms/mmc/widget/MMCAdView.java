/*
 * Both constructors end in the two-argument one, which hides the view, so it takes no layout space
 * whether it is built from code or inflated from XML.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Ad slot of the bottom layout; no ad fills it, so it stays gone.
 */
public class MMCAdView extends FrameLayout {
    public MMCAdView(Context context) {
        this(context, null);
    }

    public MMCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }
}
