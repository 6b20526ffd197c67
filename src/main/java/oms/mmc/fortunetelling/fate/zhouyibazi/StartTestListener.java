/*
 * Click handler that opens the person picker from BaZiMain for a result. It uses code 1001, the
 * same code as BaZiPerson's add button.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.view.View;

import com.leon.app.modul.widget.PickUpPersonActivity;

/** "Start test": asks for a person's birth data; BaZiMain saves it and opens the analysis (request 1001). */
class StartTestListener implements View.OnClickListener {
	private final BaZiMain activity;

	StartTestListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starting through the activity routes the result to its onActivityResult.
		activity.startActivityForResult(new Intent(activity, PickUpPersonActivity.class), 1001);
	}
}
