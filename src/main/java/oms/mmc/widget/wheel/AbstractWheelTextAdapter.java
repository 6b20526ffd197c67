/*
 * Subclasses supply the count and the text for each index. getItem builds a new view on every
 * call: it inflates the item layout when one is set and otherwise makes a plain TextView.
 * Observers are kept in registration order, and notifyDataChangedEvent calls each of them over a
 * copy of the list, so an observer may register others while being notified.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Items of a wheel shown as text, in an item layout or a plain TextView. */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private int textSize = 18;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public View getItem(int index, ViewGroup parent) {
        View view = itemResourceId != 0 ? LayoutInflater.from(context).inflate(itemResourceId, parent, false) : new TextView(context);
        // With a layout but no text id, the layout's root must itself be a TextView, or the cast
        // throws.
        TextView text = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : (TextView) view;
        // textSize only styles the plain TextView, in sp as setTextSize(float) uses; an inflated
        // layout keeps its own size.
        if (itemResourceId == 0) text.setTextSize(textSize);
        text.setText(getItemText(index));
        return view;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) observer.onChanged();
    }
}
