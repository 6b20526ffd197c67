package jason.base.plug;

import android.view.View;

/** The title bar's back button: closes the screen (finish also closes an open menu). */
class AdvertButtonClickListener implements View.OnClickListener {
	private final ThemeControlActivity activity;

	AdvertButtonClickListener(ThemeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
