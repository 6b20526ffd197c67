/*
 * Shows each element as String.valueOf of it, so a null element shows as "null". setItems swaps
 * the array and notifies observers, so a bound wheel rebuilds.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    public void setItems(T[] items) {
        this.items = items;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An index outside the array gives null text.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
