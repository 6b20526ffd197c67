/*
 * Adapter base for lists with one row layout: it keeps its own copy of the items, gets or reuses
 * each row through ViewHolder, and leaves filling the row to the subclass's bindView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HolderAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    protected int layoutId;

    public HolderAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public HolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Copying means later changes to the caller's list do not reach the adapter; a null list
        // becomes an empty one.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.layoutId = layoutId;
    }

    /**
     * Both mutators notify the list view afterwards; a null argument would make ArrayList.addAll
     * throw.
     */
    public void appendItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // obtain casts the tag of convertView to ViewHolder, so every recycled row passed in must
        // come from this adapter's own getView.
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        bindView(holder, getItem(position));
        return holder.getRoot();
    }

    public abstract void bindView(ViewHolder holder, T obj);
}
