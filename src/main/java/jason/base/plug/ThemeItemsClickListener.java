/*
 * Click handler that builds a fresh SettingsMenuDialog on every click and stores it in the
 * activity's settingsDialog field before showing it, replacing any earlier one.
 */
package jason.base.plug;

import android.view.View;

import java.util.List;

import jason.base.plug.menu.SettingsMenuDialog;
import jason.base.plug.menu.DebugMenuItem;

/** The title bar's settings button: opens the menu of the given items. */
class ThemeItemsClickListener implements View.OnClickListener {
	private final ThemeControlActivity activity;
	private final List<DebugMenuItem> items;

	ThemeItemsClickListener(ThemeControlActivity activity, List<DebugMenuItem> items) {
		this.activity = activity;
		// The list is kept by reference, not copied; the dialog reads it at click time, so later
		// changes to it show in the next menu.
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		activity.settingsDialog = new SettingsMenuDialog(activity, items);
		activity.settingsDialog.show();
	}
}
