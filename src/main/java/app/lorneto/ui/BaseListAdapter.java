/*
 * Serves as a base RecyclerView adapter for order-style lists. It owns the item list and inflates
 * one shared row layout with title, serial-number and date views. Binding is left to subclasses,
 * which read rows through getItem and report taps through the protected listener.
 */
package app.lorneto.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {

    private List<T> items = new ArrayList<>();

    protected OnItemClickListener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView snView;
        protected TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.order_service_title);
            snView = itemView.findViewById(R.id.order_service_sn);
            dateView = itemView.findViewById(R.id.order_service_date);
        }
    }

    @NonNull
    @Override
    public BaseListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_sub_item, parent, false);
        return new BaseListAdapter.ViewHolder(view);
    }

    protected boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter refills its own list instead of keeping data, so later changes to data do not
     * reach it; an empty data leaves the list empty. data must not be null.
     */
    public void setItems(List<T> data) {
        if(!items.isEmpty()) {
            items.clear();
        }

        if(!data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items; both this method and setItems refresh the whole list with
     * notifyDataSetChanged rather than notifying a range.
     */
    public void addItems(List<T> data) {
        if(!data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public interface OnItemClickListener {
        /**
         * The bound item is passed as Object, so a receiver casts it to the subclass's item type.
         */
        void onItemClick(Object data);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
