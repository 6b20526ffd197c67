// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, JitPack only): the load-more row of a list.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

/** The row under a list that shows whether its next page loads, failed or there is none. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** The row's view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on the row's view. */
    public abstract void convert(View view);
}
