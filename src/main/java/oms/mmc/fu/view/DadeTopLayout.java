/*
 * Turns each inflated child into a tab. onFinishInflate makes the layout the click listener of
 * every child; a click maps the child to its index, and setSelection marks only that child
 * selected and reports the index.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The row of group tabs over the amulet catalogue; each child is one tab. */
public class DadeTopLayout extends LinearLayout implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener listener;

    public DadeTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation get the listener; children added later are not
        // clickable tabs.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Marks tab index selected and tells the listener. */
    public void setSelection(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        // Also called for a selection made in code and for a tab that is already selected, so the
        // listener hears repeats.
        if (listener != null) listener.onItemSelected(index);
    }

    @Override
    public void onClick(View child) {
        int index = indexOfChild(child);
        if (index >= 0) setSelection(index);
    }
}
