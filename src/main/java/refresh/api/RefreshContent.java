/*
 * Contract for the scrollable content of a pull-to-refresh layout: it reports whether it can
 * scroll up or refresh, takes touch events and measurement with an offset, exposes its views, and
 * is wired to a RefreshKernel and fixed header and footer views through setUp.
 */
package refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import listener.RefreshUpdateListener;

public interface RefreshContent {
    boolean canRefreshContent();

    void onTouchEvent(MotionEvent ev);

    boolean canScrollUp();

    View getScrollableView();

    View getView();

    ValueAnimator.AnimatorUpdateListener createScrollListener(int offset);

    void onMeasureContent(int nextOffset, int widthUsed, int parentHeightUsed);

    void setEnableScroll(boolean mEnableScroll);

    void setUpdateListener(RefreshUpdateListener refreshUpdateListener);

    void setUp(RefreshKernel kernel, View fixedHeader, View fixedFooter);
}
