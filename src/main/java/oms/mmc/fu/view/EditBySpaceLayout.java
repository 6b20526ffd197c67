/*
 * Joins the trimmed text of its EditText children, in child order, with single spaces. Other child
 * views are skipped and empty fields add nothing, so the fields " a ", "" and "b" give "a b".
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A row of fields whose entries are read as one text, separated by spaces (e.g. family members). */
public class EditBySpaceLayout extends LinearLayout {

    public EditBySpaceLayout(Context context) {
        super(context);
    }

    public EditBySpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides toString, so any code that prints or concatenates the layout gets the joined
     * entries instead of the default object text; with no fields it gives the empty string.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                String s = ((EditText) child).getText().toString().trim();
                if (s.length() > 0) {
                    if (b.length() > 0) b.append(' ');
                    b.append(s);
                }
            }
        }
        return b.toString();
    }
}
