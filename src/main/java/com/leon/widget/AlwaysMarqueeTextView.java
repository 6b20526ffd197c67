/*
 * TextView that always reports itself as focused, so a marquee ellipsize keeps scrolling even
 * while another view holds focus.
 */
package com.leon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A {@link TextView} that shows as focused all the time to allow the marquee effect to work. */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // always returns true, allowing marquee to run always regardless of other views
        return true;
    }

}
