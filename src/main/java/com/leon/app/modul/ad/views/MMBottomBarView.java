/*
 * Bottom bar view that inflates its bar layout into itself and keeps a reference to the bar's
 * content area. It also inflates a separate content layout without attaching it to anything.
 */
package com.leon.app.modul.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.leon.app.modul.ad.AdIds;
import com.leon.app.modul.ad.AdLayouts;

public class MMBottomBarView extends LinearLayout {

	public MMBottomBarView(Context context) {
		super(context);
		initView(context);
	}

	public MMBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	LinearLayout contentLayout;
	LinearLayout inflatedLayout;
	boolean visible = true;
	int height = 4;
	private boolean enabled = false;

	private final void initView(Context context) {
		// Inflating with this as the root attaches the layout's children here, so the next
		// findViewById can find the content area.
		inflate(context, AdLayouts.bottomBar, this);
		contentLayout = (LinearLayout) findViewById(AdIds.bottomBarContent);
		// With a null parent, inflatedLayout stays detached and is not shown until something adds
		// it.
		inflatedLayout = (LinearLayout) LayoutInflater.from(context).inflate(AdLayouts.bottomBarContent,
				null);
	}
}
