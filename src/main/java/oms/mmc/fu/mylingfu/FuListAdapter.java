/*
 * Keeps its own copy of the amulet list and binds each row from it, with all three click targets
 * reporting to one listener. setData only copies the list and does not notify, so the caller must
 * notify the adapter before the rows change.
 */
package oms.mmc.fu.mylingfu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.R;
import oms.mmc.fu.module.bean.LingFu;

/** My bought amulets, one row each: its name and signer; the row, its record and its detail buttons tell the listener. */
public class FuListAdapter extends RecyclerView.Adapter<FuListAdapter.Holder> {

    public interface FuItemListener {
        void onFuSelected(LingFu amulet);

        void openFuRecord(LingFu amulet);

        void openFuDetail(LingFu amulet);
    }

    /**
     * Filled by copying, so later changes to the caller's list do not reach the rows. setData with
     * null throws from addAll.
     */
    private final List<LingFu> data = new ArrayList<LingFu>();
    private FuItemListener listener;

    public void setData(List<LingFu> list) {
        data.clear();
        data.addAll(list);
    }

    public void setListener(FuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fy_layout_my_fu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final, so the click listeners capture this row's amulet; a rebound row gets new
        // listeners holding its new amulet.
        final LingFu amulet = data.get(position);
        holder.name.setText(amulet.fuName);
        // With no label or no name the text is set to an empty string, so a recycled row never
        // keeps the previous signer.
        holder.label.setText(amulet.userLabel == null || amulet.userLabel.name == null ? "" : amulet.userLabel.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // gets clicks, and with none set the click is ignored.
                if (listener != null) listener.onFuSelected(amulet);
            }
        });
        holder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.openFuRecord(amulet);
            }
        });
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.openFuDetail(amulet);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView label;
        final View record;
        final View detail;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.fy_my_fu_item_name);
            label = view.findViewById(R.id.fy_my_fu_item_label);
            record = view.findViewById(R.id.fy_my_fu_item_record);
            detail = view.findViewById(R.id.fy_my_fu_item_detail);
        }
    }
}
