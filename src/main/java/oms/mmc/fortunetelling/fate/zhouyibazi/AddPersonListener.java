/*
 * Click handler that opens the person picker from BaZiPerson for a result.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.view.View;

import com.leon.app.modul.widget.PickUpPersonActivity;

/** Asks for a new person's birth data; BaZiPerson saves it and opens the analysis (request 1001). */
class AddPersonListener implements View.OnClickListener {
	private final BaZiPerson activity;

	AddPersonListener(BaZiPerson activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Starting through the activity delivers the result to its onActivityResult under code
		// 1001, not to this listener.
		activity.startActivityForResult(new Intent(activity, PickUpPersonActivity.class), 1001);
	}
}
