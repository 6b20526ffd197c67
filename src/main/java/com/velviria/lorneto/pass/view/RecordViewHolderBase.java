/*
 * Fetches each row view once through the subclass's find methods and keeps it in a public field
 * for the adapter to fill. setEditMode and the pre-delete click together make a two-step delete.
 */
package com.velviria.lorneto.pass.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A record row. Subclasses say where its views are. In edit mode the pre-delete button shows; a
 * tap on it shows the delete button.
 */
public abstract class RecordViewHolderBase extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView directionView;
    public TextView payItemsView;
    public ImageView huxingImageView;
    public View deleteView;
    public View preDeleteView;
    public EditLayout editLayout;

    public RecordViewHolderBase(View itemView) {
        super(itemView);
        // These run from the superclass constructor, before the subclass's own field initializers,
        // so the find methods may use only the view passed in. The three text finds must return
        // TextViews or the cast fails.
        nameView = (TextView) findNameView(itemView);
        directionView = (TextView) findLocationView(itemView);
        payItemsView = (TextView) findBuyItemView(itemView);
        huxingImageView = findHuxingImage(itemView);
        deleteView = findDeleteView(itemView);
        preDeleteView = findPreDeleteView(itemView);
        editLayout = findEditLayout(itemView);
        // preDeleteView must not be null. This listener only ever shows the delete button;
        // setEditMode is what hides it again.
        preDeleteView.setOnClickListener(v -> deleteView.setVisibility(View.VISIBLE));
    }

    public void setEditMode(boolean editMode) {
        preDeleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Always hidden here, so turning edit mode on or off drops any delete that was half done.
        deleteView.setVisibility(View.GONE);
    }

    public abstract View findDeleteView(View v);

    public abstract View findPreDeleteView(View v);

    public abstract View findNameView(View v);

    public abstract ImageView findHuxingImage(View v);

    public abstract View findLocationView(View v);

    public abstract EditLayout findEditLayout(View v);

    public abstract View findBuyItemView(View v);
}
