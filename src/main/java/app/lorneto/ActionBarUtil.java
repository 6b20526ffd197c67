/*
 * Reads the theme's actionBarSize attribute and returns it in pixels, or 0 when the theme does not
 * define it.
 */
package app.lorneto;

import android.content.Context;
import android.content.res.TypedArray;

public class ActionBarUtil {

	/**
	 * 获取ActionBar的高度
	 */
	public static float getActionBarHeight(Context context){
		int[] abSzAttr = new int[] {android.R.attr.actionBarSize };
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(abSzAttr);
		try {
			return typedArray.getDimension(0, 0);
		} finally {
			// Recycling in finally returns the TypedArray even if reading throws.
			typedArray.recycle();
		}
	}

}
