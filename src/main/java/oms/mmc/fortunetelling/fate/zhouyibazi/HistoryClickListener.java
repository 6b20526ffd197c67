/*
 * Click handler that replaces BaZiMain with the saved-persons screen, BaZiPerson.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.view.View;

/** Opens the saved persons in place of the main screen; its back key starts the main screen again. */
class HistoryClickListener implements View.OnClickListener {
	private final BaZiMain activity;

	HistoryClickListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BaZiPerson.class));
		// Main is finished so it is not left under BaZiPerson. Only that screen can bring it back.
		activity.finish();
	}
}
