/*
 * Single-method callback; item is an untyped Object the receiver must cast.
 */
package listener;

import android.view.View;

/** A click on an item of a list row: the position reported by the row, the view and the item. */
public interface OnItemClickListener {
    void onItemClick(int position, View view, Object item);
}
