/*
 * Declares the contract of one row kind: it keeps the activity and layout id, and an adapter calls
 * the type check first, then creation and binding.
 */
package adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row kind of a RecyclerView list whose items are T: the list adapter asks each delegate
 * whether it serves a position (isForViewType), then lets it create and bind that row.
 */
public abstract class BaseItemDelegate<T> {
    protected Activity activity;
    protected int layoutId;

    public BaseItemDelegate(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Receives the whole items value and a position into it, not a single element.
     */
    public abstract boolean isForViewType(T items, int position);

    public abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder);
}
