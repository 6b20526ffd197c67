/*
 * Click handler that reopens the person picker filled with the selected saved person. The row is
 * read from BaZiPerson's persons list at the list view's selected position.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.view.View;

import com.leon.app.modul.widget.PickUpPersonActivity;

/** Opens the selected person's birth data for editing; BaZiPerson updates the row (request 1002). */
class AlterPersonListener implements View.OnClickListener {
	private final BaZiPerson activity;

	AlterPersonListener(BaZiPerson activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The selected position indexes persons directly, so the list and the rows shown must stay
		// in the same order.
		PersonInfo person = activity.persons.get(activity.listView.getSelectedPosition());
		Intent intent = new Intent(activity, PickUpPersonActivity.class);
		// Every birth field is passed, so the picker starts from the saved values. Sex goes under
		// the key gender and the day type under type.
		intent.putExtra("name", person.getName());
		intent.putExtra("gender", person.getSex());
		intent.putExtra("time", person.getTime());
		intent.putExtra("type", person.getDayType());
		intent.putExtra("year", person.getYear());
		intent.putExtra("month", person.getMonth());
		intent.putExtra("day", person.getDay());
		activity.startActivityForResult(intent, 1002);
	}
}
