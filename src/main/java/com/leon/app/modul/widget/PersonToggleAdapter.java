package com.leon.app.modul.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of persons; a tap goes to the list's stored item-click listener. */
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(persons.get(position).getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.itemClickListener != null) listView.itemClickListener.onItemClick(listView, view, position, position);
            }
        });
        return view;
    }
}
