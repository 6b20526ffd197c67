/*
 * A SwipeRefreshLayout that starts a pull only when its list cannot scroll further up. The
 * decision goes to a ListScrollHelper once attachScrollHelper has been called.
 */
package com.velviria.huangli.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.huangli.customview.ListScrollHelper;

/** Pull-to-refresh of the almanac lists: asks its scroll helper whether the list can still scroll up. */
public class RefreshLayout extends SwipeRefreshLayout {
    private ListScrollHelper scrollHelper;
    private AbsListView listView;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachScrollHelper(ListScrollHelper helper, AbsListView listView) {
        this.scrollHelper = helper;
        this.listView = listView;
    }

    @Override
    public boolean canChildScrollUp() {
        // Both the helper and the list are needed; until they are attached, or if either is null,
        // the stock SwipeRefreshLayout check is used.
        if (scrollHelper != null && listView != null) {
            return scrollHelper.canScrollUp(listView);
        }
        return super.canChildScrollUp();
    }
}
