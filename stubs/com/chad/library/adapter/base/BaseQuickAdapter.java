// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, JitPack only; 3.x lacks RequestLoadMoreListener): a list adapter with one row layout, header, empty view and load-more row.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows in order: the header layout (when headers were added), then the data rows, each inflated from
 * the layout given and filled by {@link #convert}, then the load-more row (when a listener is set and
 * there are rows). With no rows and an empty view set, the empty view takes the data's place (below
 * the header when setHeaderAndEmpty(true)).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    protected List<T> mData;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;
    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        headerAndEmpty = isHeadAndEmpty;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** This page loaded; the next one loads when the load-more row shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** There are no more pages. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    /** The page failed; a tap on the load-more row asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreView.setLoadMoreStatus(status);
        if (hasLoadMoreRow()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return emptyLayout != null && mData.isEmpty();
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return (headerAndEmpty ? headerCount() : 0) + 1;
        }
        // No footer rows are counted: the library puts added footers between the data rows and the
        // load-more row, and this stub has no footer support.
        return headerCount() + mData.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = showsEmpty() && !headerAndEmpty ? 0 : headerCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        return position - headers < mData.size() ? 0 : LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = detach(headerLayout);
                break;
            case EMPTY_VIEW:
                view = detach(emptyLayout);
                break;
            case LOADING_VIEW:
                view = loadMoreView.createView(parent);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return createViewHolder(view);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        // Always a plain BaseViewHolder cast to K, where the library creates the adapter's own
        // holder subclass by reflection when K names one.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, mData.get(position - headerCount()));
        }
    }

    /** Showing the row in its default state asks for the next page (once, after this layout pass). */
    private void bindLoadMore(K holder) {
        loadMoreView.convert(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                }
            }
        });
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT && loadMoreListener != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            loadMoreView.convert(holder.itemView);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
