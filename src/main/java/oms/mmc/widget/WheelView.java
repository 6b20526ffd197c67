/*
 * Shows at most three rows, the previous, current and next item, and rebuilds them from the
 * adapter on every change instead of scrolling. The adapter reaches the wheel through the
 * DataSetObserver; setCurrentItem and setCyclic also rebuild. A drag moves the index one step for
 * each third of the view's height, and reports start and finish to scroll listeners. Index changes
 * go to change listeners. Both listener lists are copied before each notification, so a listener
 * may add listeners while it is being called.
 */
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.wheel.AbstractWheelTextAdapter;

/** A wheel of items: the current one between its neighbours; dragging up or down turns it. */
public class WheelView extends LinearLayout {
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float touchY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no adapter or no items, the call is ignored and currentItem stays as it was.
        if (count == 0) return;
        // Cyclic with 10 items: -1 becomes 9 and 10 becomes 0. Not cyclic: -1 is clamped to 0 and
        // 12 to 9.
        index = cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(index, count - 1));
        // Dragging past the end of a non-cyclic wheel lands here, so nothing is rebuilt and no
        // listener is called.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) listener.onChanged(this, old, index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        // Keeps the index in range after the adapter shrinks; 12 items with current 11, then 5
        // items, gives current 4. Change listeners are not told.
        if (currentItem >= count) currentItem = count - 1;
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            int index = cyclic ? Math.floorMod(i, count) : i;
            // The last test stops a cyclic wheel with fewer than 3 items from repeating the
            // current item. With 1 item only the current row shows. With 2 items and current 0,
            // both -1 and 1 map to item 1, so it shows above and below.
            if (index < 0 || index >= count || (i != currentItem && count < 3 && index == currentItem)) continue;
            View item = adapter.getItem(index, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A third of the height matches the three rows; the floor of 1 px applies while the view
        // is still unmeasured at height 0.
        float step = Math.max(1, getHeight() / 3f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) listener.onScrollingStarted(this);
                // Returning true on DOWN is what lets the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - touchY) >= step) {
                    // Moving the finger up goes to the next item and moving it down to the
                    // previous one. touchY resets after each step, so a 300 px view needs another
                    // 100 px of drag for the next step.
                    setCurrentItem(currentItem + (event.getY() < touchY ? 1 : -1));
                    touchY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) listener.onScrollingFinished(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
