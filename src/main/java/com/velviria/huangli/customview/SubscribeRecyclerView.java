/*
 * Adds no behaviour to RecyclerView; the two constructors let it be built in code or inflated from
 * a layout with attributes.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The zeri chooser's list: a plain RecyclerView. */
public class SubscribeRecyclerView extends RecyclerView {
    public SubscribeRecyclerView(Context context) {
        super(context);
    }

    public SubscribeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
