/*
 * Routes each position to a delegate: the first in addDelegate order whose isForViewType accepts
 * it wins, and the view type is that delegate's index, so delegates must be added before items and
 * never reordered.
 */
package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items are row kinds (Integer): each position goes to the first delegate whose
 * isForViewType accepts it, and its view type is that delegate's index.
 */
public class ItemDelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseItemDelegate<List<Integer>>> delegates = new ArrayList<>();
    private final List<Integer> items = new ArrayList<>();

    public void addDelegate(BaseItemDelegate<List<Integer>> delegate) {
        delegates.add(delegate);
    }

    /**
     * The rows are copied, so later changes to the caller's list don't show until setItems runs
     * again.
     */
    public void setItems(List<Integer> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        // Every position must be accepted by some delegate, or laying out the list fails.
        throw new IllegalStateException("no delegate for position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type, set when it was created, picks the same delegate that
        // created it.
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
