/*
 * Click handler that opens the debug settings dialog for the activity it was built with, whichever
 * view was clicked.
 */
package jason.base.plug;

import android.view.View;

/** The menu's debug entry: opens the debug settings dialog. */
class DebugMenuClickListener implements View.OnClickListener {
	private final ThemeControlActivity activity;

	DebugMenuClickListener(ThemeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThemeControlActivity.showDebugDialog(activity);
	}
}
