/*
 * Click handler that deletes the selected person from PersonDatabase, then reloads BaZiPerson's
 * persons list and refreshes the list adapter.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.view.View;
import android.widget.BaseAdapter;

import oms.mmc.util.PersonDatabase;

/** Deletes the selected person (matched by _id) and shows the list again with nothing selected. */
class RemovePersonListener implements View.OnClickListener {
	private final BaZiPerson activity;

	RemovePersonListener(BaZiPerson activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = activity.listView.getSelectedPosition();
		PersonInfo person = activity.persons.get(index);
		PersonDatabase dbHelper = new PersonDatabase(activity);
		// The id goes in as the selection argument for the _id placeholder.
		dbHelper.deletePerson("_id=?", new String[] { person.getId() + "" });
		// A helper is opened for each click and closed right after the delete.
		dbHelper.close();
		// Toggling the same row again closes its actions.
		activity.listView.toggle(index);
		// The list is reloaded before notifyDataSetChanged, so the adapter sees the list without
		// the deleted row.
		activity.loadPersons();
		((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
	}
}
