/*
 * A ListView that starts a load when the user scrolls near the end. Its own scroll listener
 * forwards every callback to one set through setScrollListener and remembers the last scroll
 * state. When the second-to-last item or beyond is visible during a touch scroll or fling, it
 * raises the loading flag and puts the footer into its loading state. Tapping the footer starts
 * loading the same way.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    private OnScrollListener scrollListener;
    private FooterView footerView;
    private boolean loading = false;
    private boolean loadDisabled = false;
    private boolean canLoadMore = true;

    private void startLoading() {
        // Returns early while a load is in progress or once canLoadMore is off, so a burst of
        // scroll callbacks starts at most one load.
        if (loading || !canLoadMore)
            return;
        loading = true;

        if (footerView != null) {
            footerView.setLoadState(1);
        }
    }

    private void checkLoadMore() {
        if (loadDisabled) {
            return;
        }

        startLoading();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The internal listener is installed through super; the external listener is kept in a
        // field and called before the load check.
        super.setOnScrollListener(new OnScrollListener() {
            // Starts at -1, so onScroll calls that come before any scroll state change never
            // trigger a load.
            int lastScrollState = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // With 20 items, first visible 15 and 4 visible, the sum 19 reaches 20 - 1, so a
                // load starts only if the last state was fling or touch scroll.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 1
                        && (lastScrollState == OnScrollListener.SCROLL_STATE_FLING || lastScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

                lastScrollState = scrollState;
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    }

    /**
     * A tap on the footer calls startLoading directly, so the loadDisabled check in checkLoadMore
     * does not apply to it.
     */
    public void setLoadMoreView(FooterView view) {
        footerView = view;
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoading();
            }

        });
    }

    public static interface OnLoadMoreListener {
    }

    public void setScrollListener(OnScrollListener externalScrollListener) {
        scrollListener = externalScrollListener;
    }
}
