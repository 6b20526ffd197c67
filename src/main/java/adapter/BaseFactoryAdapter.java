/*
 * Adapter base that holds the row inflater, the ViewFactory and the item list, and supplies count,
 * item lookup and position-as-id, leaving getView to subclasses. The list may stay null until
 * items arrive, and every read method treats null as empty.
 */
package adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseFactoryAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;

    protected ViewFactory<T> factory;

    protected List<T> items = null;

    public BaseFactoryAdapter(LayoutInflater inflater, ViewFactory<T> factory) {
        this.inflater = inflater;
        this.factory = factory;
    }

    public void addItems(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // The first non-empty batch is kept by reference, not copied, so later appends change the
        // caller's list, which must therefore be mutable.
        if (this.items == null) {
            setItems(items);
        } else {
            this.items.addAll(items);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void removeItem(int id) {
        if (items != null) {
            // The argument is an int, so this removes by position, not by value; no
            // notifyDataSetChanged is called here.
            items.remove(id);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
