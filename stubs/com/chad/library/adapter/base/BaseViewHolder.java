// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, JitPack only): the row holder, with the members the app calls.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row's view. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only the view is kept; the library's holder adds helpers such as setText and getView.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
