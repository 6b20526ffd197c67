/*
 * Adds pull-to-refresh and paging to ListFragment. onViewCreated wires the refresh layout and the
 * error and empty views, and onActivityCreated hides the "more" footer and registers the scroll
 * and refresh listeners. When the list comes to rest with the footer as its last visible row,
 * loadMore is called. The subclass reports back through refreshCompleted, which decides whether
 * the footer shows, clears the loading flag and stops the spinner. Tapping the error view calls
 * onRefresh, which subclasses supply.
 */
package app.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.RefreshLayout;
import com.velviria.huangli.customview.ListScrollHelper;

/**
 * The layout must also contain alc_base_swipelayout, alc_base_emptyview and alc_base_errorview; onViewCreated
 * dereferences all but the empty view directly.
 */
public abstract class RefreshListFragment<T> extends ListFragment<T>
        implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Last page number reported through refreshCompleted; loadMore receives this value as is, so
     * the subclass works out the next page from it.
     */
    private int currentPage = 1;
    private int pageCount = 1;
    /**
     * Set when loadMore is triggered and cleared by refreshCompleted or setLoading(false); while
     * true, further scroll stops trigger nothing.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    private View moreFooterView;
    private View emptyView;
    private View errorView;
    public RefreshLayout refreshLayout;

    @Override public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alc_base_listview_ptr, null);
    }

    @CallSuper
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.alc_base_swipelayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(oms.mmc.R.color.oms_mmc_red));
        emptyView = view.findViewById(R.id.alc_base_emptyview);
        errorView = view.findViewById(R.id.alc_base_errorview);
        errorView.setOnClickListener(this);
    }

    /**
     * Called from ListFragment.onViewCreated, so moreFooterView is set before onActivityCreated uses it.
     */
    @Override protected View createFooterView(ListView listView, LayoutInflater inflater) {
        moreFooterView = inflater.inflate(R.layout.alc_base_listview_footer_more, null);
        return moreFooterView;
    }

    @CallSuper
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing true hides the footer and clears hasMore, so no page loads on scroll until
        // refreshCompleted reports that pages remain.
        setFooterMoreVisible(true);
        getListView().setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.attachScrollHelper(new ListScrollHelper(), getListView());
    }

    protected void setFooterMoreVisible(boolean isFinish) {
        moreFooterView.setVisibility(isFinish ? View.INVISIBLE : View.VISIBLE);
        hasMore = !isFinish;
    }

    /**
     * 刷新完成
     */
    protected void refreshCompleted(int currentPage, int pageCount) {
        new StringBuilder().append("onRefreshCompleted").append(refreshLayout.isRefreshing());
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        // For example, refreshCompleted(2, 5) shows the footer and re-enables loading, while (5,
        // 5) hides it and stops further loads.
        setFooterMoreVisible(currentPage == pageCount);
        setLoading(false);
        // The spinner is turned off 200 ms later on the refresh layout's message queue rather than
        // immediately.
        setRefreshingDelayed(false, 200);
        new StringBuilder().append("onRefreshCompleted end").append(refreshLayout.isRefreshing());
    }

    protected void setRefreshingDelayed(final boolean refresh, long time) {
        refreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
                refreshLayout.setRefreshing(refresh);
                new StringBuilder().append("setRefreshing--").append(refreshLayout.isRefreshing());
            }
        }, time);
    }

    protected void setLoading(boolean load) {
        loading = load;
    }

    protected abstract void loadMore(AbsListView listView, int currentPage);

    @Override public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && hasMore) {
            try {
                // Loads only when the footer row is the last visible position, that is, once the
                // user has scrolled to the bottom; a lookup failure is ignored and nothing loads.
                if (listView.getLastVisiblePosition() == listView.getPositionForView(moreFooterView)) {
                    // Set before the call so that a second idle scroll state during the request
                    // does not start another page.
                    loading = true;
                    loadMore(listView, currentPage);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void setEmptyViewVisible(boolean visible) {
        int vs = visible ? View.VISIBLE : View.GONE;
        if (emptyView.getVisibility() == vs) {
            return;
        }
        emptyView.setVisibility(vs);
        getListView().setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alc_base_errorview) {
            // A tap on the error view retries by running the same refresh a swipe would.
            onRefresh();
        }
    }

    @Override public void refreshView(View convertView, T item) {

    }
}
