/*
 * Top bar that inflates its layout into itself and looks up its left button, right button and
 * title by id on each call.
 */
package com.leon.app.modul.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leon.app.modul.ad.AdIds;
import com.leon.app.modul.ad.AdLayouts;

public class MMTopBarView extends LinearLayout {
	public MMTopBarView(Context context) {
		super(context);
		initView(context);
	}

	public MMTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private boolean layoutReady = false;

	private final void initView(Context context) {
		inflate(context, AdLayouts.topBar, this);
	}

	/**
	 * Each call repeats the lookup instead of caching; findViewById returns null if the layout
	 * lacks the id.
	 */
	public final Button getLeftButton() {
		return (Button) findViewById(AdIds.leftButton);
	}

	public final Button getRightButton() {
		return (Button) findViewById(AdIds.rightButton);
	}

	public final TextView getTitleView() {
		return (TextView) findViewById(AdIds.title);
	}
}
