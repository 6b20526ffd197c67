/*
 * Runnable that switches on the themed frame's settings button. It does nothing when the layout
 * has no such button, or when the button's parent is already visible, so a button set up elsewhere
 * keeps its listener. Otherwise it shows the parent and makes the button open the options menu.
 */
package jason.base.plug;

import android.view.View;

/**
 * Runs once after the first options menu is built: the window has no title bar, so the themed
 * frame's settings button is shown and opens the options menu, unless it already opens the debug menu.
 */
class DelayedMenuSetup implements Runnable {
	private final ThemeControlActivity activity;

	DelayedMenuSetup(ThemeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		View settingsButton = activity.findViewById(ViewResourceIds.settingsButton);
		if (settingsButton == null)
			return;
		View menuWrapper = (View) settingsButton.getParent();
		if (menuWrapper.getVisibility() == View.VISIBLE)
			return;
		menuWrapper.setVisibility(View.VISIBLE);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.openOptionsMenu();
			}
		});
	}
}
