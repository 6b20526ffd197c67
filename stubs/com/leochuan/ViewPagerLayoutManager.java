// Stand-in for ViewPagerLayoutManager (com.leochuan:viewpager-layout-manager, not served): a pager-like row whose centred item is the selected page.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private OnPageChangeListener onPageChangeListener;
    private boolean infinite;
    private int maxVisibleItemCount;
    private int currentPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Only stored: the row stops at its ends here, unlike the library, where enabling it makes the
     * pages loop.
     */
    public void setInfinite(boolean enable) {
        infinite = enable;
    }

    /**
     * Only stored: every laid-out item shows here, unlike the library, which caps how many items
     * are visible.
     */
    public void setMaxVisibleItemCount(int count) {
        maxVisibleItemCount = count;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        select(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The page is the child nearest the middle.
            int middle = getWidth() / 2;
            View nearest = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (nearest == null || Math.abs((child.getLeft() + child.getRight()) / 2 - middle)
                        < Math.abs((nearest.getLeft() + nearest.getRight()) / 2 - middle)) {
                    nearest = child;
                }
            }
            if (nearest != null) {
                select(getPosition(nearest));
            }
        }
    }

    private void select(int position) {
        currentPosition = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }
}
