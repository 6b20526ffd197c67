/*
 * Shows a list of multi-line strings, with the highlighted row in red and the rest in black. When
 * the selected row is bound, its first three lines are joined and reported to the callback.
 * Positions are plain indexes set by the caller, and only setItems triggers a refresh.
 */
package app.lorneto.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import java.util.List;

import cb.ShiChengCallback;

/**
 * 时称适配器
 */
public class ShiChengAdapter extends RecyclerView.Adapter<ShiChengAdapter.ShiChengViewHolder> {
    private List<String> items;
    /**
     * Both positions start at 0, so until a setter runs, row 0 is highlighted and selected.
     */
    private int selectedPosition;
    private int highlightPosition;
    private ShiChengCallback listener;

    public ShiChengAdapter(ShiChengCallback listener) {
        this.listener = listener;
    }

    @Override
    public ShiChengViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShiChengViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shicheng, parent, false));
    }

    @Override
    public void onBindViewHolder(ShiChengViewHolder holder, int position) {
        // The text is set in both branches and only the colour differs. Setting the colour on
        // every bind overrides the one a recycled holder still carries.
        if (highlightPosition == position) {
            ShiChengViewHolder.getTextView(holder).setText(items.get(position));
            ShiChengViewHolder.getTextView(holder).setTextColor(Color.RED);
        } else {
            ShiChengViewHolder.getTextView(holder).setText(items.get(position));
            ShiChengViewHolder.getTextView(holder).setTextColor(Color.BLACK);
        }
        // Selection is reported during binding, so the callback fires each time the selected row
        // is bound or rebound, possibly more than once. The item needs at least three
        // "\n"-separated lines: "a\nb\nc" yields "ab c", while fewer lines throw
        // ArrayIndexOutOfBoundsException.
        if (selectedPosition == position) {
            String[] array = items.get(position).split("\n");
            listener.onSelected(array[0] + array[1] + " " + array[2]);
        }
    }

    /**
     * No refresh is triggered here, so the new colour shows only after the rows are rebound.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    @Override
    public int getItemCount() {
        // Before setItems runs, the list is null and zero rows are reported, so onBindViewHolder
        // never reads a null list.
        if (items == null) return 0;
        return items.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Replaces the list by reference and rebinds every row, which fires the selected-row callback
     * again.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ShiChengViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ShiChengViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.bazi_shicheng);
        }

        static TextView getTextView(ShiChengViewHolder holder) {
            return holder.textView;
        }
    }
}
