/*
 * List of person items in which at most one row at a time is open to show its actions. setPersons
 * builds a new PersonToggleAdapter, and toggle changes selectedPosition and makes that adapter
 * redraw. A separate header view holds a container that addHeaderItem fills. An item-click
 * listener is stored here instead of being registered with the list.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

public class PersonToggleListView<T extends PersonItem> extends ListView {

	private ViewGroup headerContainer;
	View headerView;

	public PersonToggleListView(Context context) {
		super(context);
		init();
	}

	public PersonToggleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// headerContainer, inside this header, is where addHeaderItem appends views.
		headerView = inflater.inflate(WidgetLayouts.personToggleHeader, null);
		headerContainer = (ViewGroup) headerView.findViewById(WidgetIds.headerContainer);
		// A transparent selector means pressed rows are not highlighted.
		setClickable(false);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private PersonToggleAdapter viewConfig;
	AdapterView.OnItemClickListener itemClickListener;

	/**
	 * setPersons must run first; before that, viewConfig is null.
	 */
	public final int getPersonCount() {
		return viewConfig.getPersonCount();
	}

	public final void addHeaderItem(View view) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Each view is wrapped in a personToggleItem layout before it is appended.
		LinearLayout lyt = (LinearLayout) inflater.inflate(WidgetLayouts.personToggleItem, null);
		lyt.addView(view);
		headerContainer.addView(lyt);
	}

	public final void setPersons(List<T> items) {
		viewConfig = new PersonToggleAdapter(this, getContext(), items);
		setAdapter(viewConfig);
	}

	int selectedPosition = -1;

	/**
	 * The row whose actions are open, or -1.
	 */
	public final int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Opens the action buttons under a row, or closes them when they are open under it already.
	 */
	public final void toggle(int position) {
		// With row 3 open, toggle(3) closes it to -1, while toggle(5) opens 5 and thereby closes
		// 3.
		selectedPosition = selectedPosition == position ? -1 : position;
		// Rebinding the rows redraws them with the new open row; setPersons must have run first.
		viewConfig.notifyDataSetChanged();
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The listener is kept in itemClickListener and not passed to super, so the list itself
		// never calls it.
		this.itemClickListener = listener;
	}
}
