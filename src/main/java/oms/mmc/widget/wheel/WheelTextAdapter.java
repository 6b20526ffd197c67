/*
 * Only renames the count method: getItemsCount forwards to getItemCount. clearCache holds no cache
 * of its own; it just notifies observers so a bound wheel rebuilds.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/** A text adapter whose items are read again after clearCache. */
public abstract class WheelTextAdapter extends AbstractWheelTextAdapter {
    protected WheelTextAdapter(Context context) {
        super(context);
    }

    public abstract int getItemCount();

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    public void clearCache() {
        notifyDataChangedEvent();
    }
}
