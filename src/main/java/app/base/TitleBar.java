/*
 * Wraps MMCTopBarView with named accessors: the title setters write the bar's top text view, and
 * setBackClick replaces the left button's listener, including the one BaseFragment sets.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import oms.mmc.widget.MMCTopBarView;

/** Title bar of the base fragments: back button on the left, title in the middle. */
public class TitleBar extends MMCTopBarView {
    public TitleBar(Context context) {
        // Delegates with null attributes, so bars built in code go through the same constructor as
        // inflated ones.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resId) {
        getTopTextView().setText(resId);
    }

    public void setTitle(CharSequence title) {
        getTopTextView().setText(title);
    }

    public Button getLeftBackBtn() {
        return getLeftButton();
    }

    public void setBackClick(android.view.View.OnClickListener listener) {
        getLeftBackBtn().setOnClickListener(listener);
    }
}
