/*
 * Scroll listener that asks a RecordBaseAdapter for its next page when the list is scrolled to its
 * last item.
 */
package app.lorneto.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreListener extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;

    public LoadMoreListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The attached adapter must be a RecordBaseAdapter, because the listener reads its paging
        // state directly.
        RecordBaseAdapter adapter = (RecordBaseAdapter) recyclerView.getAdapter();
        // Throws on the first scroll if no layout manager is set, and only a LinearLayoutManager
        // can trigger loading.
        if (layoutManager == null) {
            throw new RuntimeException("you should call setLayoutManager() first!!");
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
            // Load more once the last item is visible and no load is running
            if (adapter.canLoadMore) {
                // Loading needs more items than one page and the last item visible. With a page
                // size of 20 and 21 items, it starts when position 20 shows; with 20 or fewer
                // items it never does. isLoading blocks repeat calls while scrolling continues.
                if (adapter.getItemCount() > adapter.getPageSize()) {
                    if (adapter.getItemCount() - 1 == lastVisibleItemPosition) {
                        if (!adapter.isLoading()) {
                            adapter.loadMore();
                        }
                    }
                }
            }
        }

    }
}
