/*
 * Keeps the paging state in flags and leaves the rows to the subclass's holders. In a load cycle,
 * resetPaging arms a replace and loadMore calls onContentChanged. The subclass then fetches the
 * page and passes it to setItems, which appends it (or replaces the rows), clears loading and
 * redraws; showNoMore ends the paging. loadMore does not change loading: only setLoading sets it,
 * and setItems or resetPaging clear it.
 */
package app.lorneto.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.pass.view.RecordViewHolderBase;

import java.util.List;

/**
 * Paged record list: the rows, then a footer that tells "loading" or "no more". Pages are added
 * with setItems; loadMore (LoadMoreListener, at the end of the list) asks the subclass for the next
 * page through onContentChanged. Edit mode shows the rows' delete buttons.
 */
public abstract class RecordBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int PAGE_SIZE = 20;

    protected Context context;
    protected List<T> records;
    /** Whether scrolling to the end may ask for another page. */
    public boolean canLoadMore = true;
    private boolean loading;
    private boolean editMode;
    /**
     * Starts true, so the footer position exists before any page has loaded.
     */
    private boolean footerShown = true;
    private boolean noMore;
    /**
     * When true, the next setItems replaces the rows; it is false at start, so a first setItems
     * appends to the list passed in.
     */
    private boolean firstPage;

    public RecordBaseAdapter(Context context, List<T> records) {
        this.context = context;
        this.records = records;
    }

    /** The next page is wanted. */
    protected abstract void onContentChanged();

    public abstract void onBindItemHolder(RecordViewHolderBase holder, int pos);

    public abstract RecordViewHolderBase onCreateItemHolder(ViewGroup viewGroup, int viewType);

    public List<T> getItems() {
        return records;
    }

    /** Adds a loaded page after the rows already shown (after resetPaging it replaces them); the load has finished. */
    public void setItems(List<T> items) {
        // The same list passed back is already in place; clearing it first would empty it, and
        // addAll would copy it onto itself.
        if (items != records) {
            if (firstPage) {
                records.clear();
            }
            records.addAll(items);
        }
        // Every setItems call ends the first-page state and the running load.
        firstPage = false;
        loading = false;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void loadMore() {
        onContentChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // An unchanged flag causes no full rebind.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /** Back to the first page: more pages may come again. */
    public void resetPaging() {
        // Nothing is redrawn here; the next setItems does that and replaces the rows.
        firstPage = true;
        loading = false;
        noMore = false;
        canLoadMore = true;
    }

    public void showFooter() {
        footerShown = true;
        notifyDataSetChanged();
    }

    /** The last page has come. */
    public void showNoMore() {
        noMore = true;
        canLoadMore = false;
        footerShown = true;
        notifyDataSetChanged();
    }

    /** The footer shows only under a full page of rows. */
    public void refreshFooter() {
        // Example: 19 rows hide the footer and 20 rows show it.
        footerShown = records.size() >= PAGE_SIZE;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // When shown, the footer is one extra position after the last row.
        return records.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the rows is the footer.
        return position < records.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolderBase) {
            RecordViewHolderBase itemHolder = (RecordViewHolderBase) holder;
            onBindItemHolder(itemHolder, position);
            // Set after the subclass binds, so edit mode always follows the adapter's flag.
            itemHolder.setEditMode(editMode);
        } else {
            TextView footer = (TextView) holder.itemView;
            footer.setText(noMore ? "没有更多了" : "加载中...");
            // Even a shown footer stays hidden under a short list while more pages may come: 12
            // rows show nothing, but after showNoMore they show 没有更多了.
            footer.setVisibility(records.size() < PAGE_SIZE && !noMore ? View.GONE : View.VISIBLE);
        }
    }
}
