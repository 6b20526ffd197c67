/*
 * Click handler that sends the on-screen back button to BaZiMain.showRatingPrompt instead of
 * finishing the activity.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.view.View;

/** The screen's own back button leaves the way the back key does: through the rating prompt. */
class BackClickListener implements View.OnClickListener {
	private final BaZiMain activity;

	BackClickListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRatingPrompt();
	}
}
