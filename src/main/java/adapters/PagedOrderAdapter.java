/*
 * Shows orders in a RecyclerView with one extra footer row after them. Positions below the data
 * size are orders, bound with titleOf and isPaid from a subclass; the last position is the footer,
 * a plain TextView whose text follows noMoreData first and footerState second.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lib.jieyizhuanqu.R;

import java.util.List;

/** A paged order list of the zone: one row per order, then a footer that tells whether more are loading. */
public abstract class PagedOrderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /** Set once the last page has arrived; the footer then says there are no more. */
    public boolean noMoreData = false;
    private final List<T> data;
    private final Context context;
    private int footerState = 0;

    protected PagedOrderAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void addData(List<T> more) {
        // Adds without notifying the RecyclerView; the new rows show after the next notify.
        data.addAll(more);
    }

    /** 1 while the next page loads. */
    public void setFooterState(int state) {
        footerState = state;
        // The footer is always last, so only that row is refreshed.
        notifyItemChanged(getItemCount() - 1);
    }

    /** Order name, and its state (paid or not). */
    protected abstract String titleOf(T item);

    protected abstract boolean isPaid(T item);

    @Override
    public int getItemCount() {
        // One more than the data: with no orders the list still has the footer row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. three orders: positions 0 to 2 are rows and 3 is the footer.
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_FOOTER ? new TextView(context)
                : LayoutInflater.from(context).inflate(R.layout.lanvavik_item_order, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(noMoreData ? R.string.lanvavik_order_no_more
                    : footerState == 1 ? R.string.lanvavik_order_loading : R.string.lanvavik_order_more);
            return;
        }
        T item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.lanvavik_order_title)).setText(titleOf(item));
        ((TextView) holder.itemView.findViewById(R.id.lanvavik_order_state))
                .setText(isPaid(item) ? R.string.lanvavik_order_paid : R.string.lanvavik_order_unpaid);
    }
}
