/*
 * Text view whose two-argument constructor loads a typeface from the asset path in the first
 * attribute of the fontTextView styleable. An empty or missing value keeps the default typeface.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.leon.util.TextUtil;

public class FontTextView extends TextView {

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, WidgetStyleables.fontTextView);
		String typeface = array.getString(0);
		if (!TextUtil.isEmpty(typeface)) {
			Typeface font = Typeface.createFromAsset(context.getAssets(),
					typeface);
			setTypeface(font);
		}
		array.recycle();
	}

	/**
	 * This constructor does not read the font attribute.
	 */
	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
