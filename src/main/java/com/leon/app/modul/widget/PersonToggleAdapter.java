/*
 * Builds each row as a vertical LinearLayout holding the person's name and, for the list's
 * selected position only, the list's one shared headerView. As a view can have just one parent,
 * the header is taken from its previous row before it is added. A tap calls the list's toggle
 * before its itemClickListener.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Rows of persons; a tap opens or closes the row's action buttons, then goes to the list's stored item-click listener. */
public class PersonToggleAdapter extends BaseAdapter {
    private final PersonToggleListView<?> listView;
    private final Context context;
    private final List<? extends PersonItem> persons;

    public PersonToggleAdapter(PersonToggleListView<?> listView, Context context, List<? extends PersonItem> persons) {
        this.listView = listView;
        this.context = context;
        this.persons = persons;
    }

    public int getPersonCount() {
        return persons.size();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when persons are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are built anew, so the action bar (the list's header view) sits only under the selected row.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        final View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, row, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(persons.get(position).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.toggle(position);
                // The listener gets the list as parent, the name view, and the position as both
                // position and id, matching getItemId.
                if (listView.itemClickListener != null) listView.itemClickListener.onItemClick(listView, view, position, position);
            }
        });
        row.addView(view);
        if (position == listView.getSelectedPosition()) {
            // Adding a view that still has a parent throws, so the header is first removed from
            // the row it sat in.
            if (listView.headerView.getParent() != null) ((ViewGroup) listView.headerView.getParent()).removeView(listView.headerView);
            row.addView(listView.headerView);
        }
        return row;
    }
}
