/*
 * Minimal view of the refresh layout itself: state query and reset, load-more, drag rate and
 * accent colours, with chainable setters and access to the underlying ViewGroup.
 */
package refresh.api;

import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayout2 {
    RefreshLayout2 setEnableLoadMore(boolean enable);


    ViewGroup getLayout();

    RefreshLayout2 resetState();

    RefreshLayout2 setRefreshDragRate(float rate);


    RefreshState getState();

    RefreshLayout2 setAccentColors(int... colors);
}
