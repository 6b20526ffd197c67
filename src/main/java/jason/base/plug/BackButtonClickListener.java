/*
 * Click handler that finishes the activity it was built with on any click, whatever view was
 * clicked.
 */
package jason.base.plug;

import android.view.View;

/** The title bar's back button: closes the screen (finish also closes an open menu). */
class BackButtonClickListener implements View.OnClickListener {
	private final ThemeControlActivity activity;

	BackButtonClickListener(ThemeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
