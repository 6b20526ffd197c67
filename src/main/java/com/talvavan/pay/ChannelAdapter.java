/*
 * Backs a single-choice ListView of pay channels and also serves as its item-click listener. A
 * click stores the chosen index, redraws so only that row is checked, then tells the
 * OnSelectListener. The selection lives only in this adapter and starts at index 0, so the first
 * channel shows as checked until a click.
 */
package com.talvavan.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.talvavan.pay.model.PayChannelModel;

import java.util.List;

/** Single-choice list of pay channels; the first one starts selected. */
public class ChannelAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<PayChannelModel> channels;
    /**
     * An index into channels, not a ListView position; it stays 0 even when the list is empty.
     */
    private int selected = 0;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public ChannelAdapter(Context context, List<PayChannelModel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null channel list counts as empty, but getItem has no such guard, so it may only be
        // called for positions below this count.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public PayChannelModel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The cast relies on the platform single-choice
        // layout's root being a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(getItem(position).getName());
        // The check state is set on every bind, so a recycled row never keeps an old check mark.
        view.setChecked(position == selected);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the list's header views; the index passed on is into the channel list.
        int index = parent instanceof ListView ? position - ((ListView) parent).getHeaderViewsCount() : position;
        // Taps on header views give a negative index and taps on footers give one past the end,
        // and both are ignored. For example, with one header, tapping position 3 selects channel
        // 2.
        if (index < 0 || index >= getCount()) return;
        selected = index;
        notifyDataSetChanged();
        // The listener is told after the redraw is requested, and it gets the channel-list index.
        if (listener != null) listener.onSelect(index);
    }
}
