/*
 * Click handler that replaces BaZiMain with the BaZiIntroduceDaShi screen.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.view.View;

/** Opens the master intro in place of the main screen; its back key starts the main screen again. */
class DaShiClickListener implements View.OnClickListener {
	private final BaZiMain activity;

	DaShiClickListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BaZiIntroduceDaShi.class));
		// Main is finished so it does not stay underneath. Returning depends on the intro starting
		// main again.
		activity.finish();
	}
}
