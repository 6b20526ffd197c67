/*
 * Holds a view and its parameters until apply, which sets the view's minimum height from them.
 */
package jason.base.plug;

import android.os.Bundle;
import android.view.View;

/**
 * Gives a view at least the screen's height (params "screenHeight", or the display's own when
 * params is null or has none), so short content still fills the themed frame.
 */
public class ScreenHeightFitter {
	private final View view;
	private final Bundle params;

	public ScreenHeightFitter(View view, Bundle params) {
		this.view = view;
		this.params = params;
	}

	public void apply() {
		int screenHeight = params != null ? params.getInt("screenHeight", -1) : -1;
		// A missing key, a null Bundle and zero or negative values all land here, e.g. -1 falls
		// back to the display's heightPixels.
		if (screenHeight <= 0)
			screenHeight = view.getResources().getDisplayMetrics().heightPixels;
		// This is a minimum, not a fixed height, so content taller than the screen still grows the
		// view.
		view.setMinimumHeight(screenHeight);
	}
}
