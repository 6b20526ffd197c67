/*
 * A single-choice list of twelve month labels in a dialog. A tap dismisses it and forwards the
 * click to the listener, and markAvailable appends a mark to a label.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/** Picks one of the twelve lunar months; months already bought are marked. */
public class MonthPickerDialog extends Dialog {

    public interface OnMonthSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    private final ListView listView;
    private final Set<Integer> available = new HashSet<>();
    private final String[] months = new String[12];
    private final ArrayAdapter<String> adapter;

    public MonthPickerDialog(Context context, final OnMonthSelectedListener listener) {
        super(context);
        // Labels run from "1月" to "12月"; position 0 is the first.
        for (int i = 0; i < 12; i++) months[i] = (i + 1) + "月";
        listView = new ListView(context);
        // ArrayAdapter wraps this array rather than copying it, so later writes to months show
        // after notifyDataSetChanged.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, months);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemSelected(parent, view, position, id);
            }
        });
        setContentView(listView);
    }

    public void setCurrentItem(int position) {
        // Relies on the single-choice mode set in the constructor.
        listView.setItemChecked(position, true);
    }

    /** Marks a month (0 = first) as bought. */
    public void markAvailable(int position) {
        // Set.add returns false for a repeated position, so each label gets the mark at most once.
        // The position must be 0 to 11.
        if (available.add(position)) {
            months[position] = months[position] + " ✓";
            adapter.notifyDataSetChanged();
        }
    }
}
