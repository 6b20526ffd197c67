/*
 * Adds nothing to RecyclerView. Both constructors pass straight through, and the edit state is
 * kept by the row holders through setEditMode.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The records list, whose rows can be switched into edit (delete) mode by their adapter. */
public class EditRecyclerView extends RecyclerView {

    public EditRecyclerView(Context context) {
        super(context);
    }

    public EditRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
