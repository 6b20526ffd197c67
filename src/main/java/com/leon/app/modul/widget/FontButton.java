/*
 * Button whose constructor loads a typeface from the asset path in the first attribute of the
 * fontTextView styleable. Without that attribute it keeps the default typeface.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.leon.util.TextUtil;

public class FontButton extends Button {

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, WidgetStyleables.fontTextView);
		String typedFace = array.getString(0);
		if (!TextUtil.isEmpty(typedFace)) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					typedFace);
			setTypeface(typeface);
		}
		// The TypedArray is recycled once the value has been read.
		array.recycle();
	}

}
