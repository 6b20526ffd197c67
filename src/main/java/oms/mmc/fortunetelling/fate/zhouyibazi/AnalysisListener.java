/*
 * Click handler that passes the selected row's saved birth data to BaZiPerson.startAnalysis.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.view.View;

/** Opens the analysis of the selected person. */
class AnalysisListener implements View.OnClickListener {
	private final BaZiPerson activity;

	AnalysisListener(BaZiPerson activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The row is found the same way as in the edit and remove actions: persons at the list
		// view's selected position.
		PersonInfo person = activity.persons.get(activity.listView.getSelectedPosition());
		activity.startAnalysis(person.getYear(), person.getMonth(), person.getDay(), person.getTime(),
				person.getSex(), person.getName(), person.getDayType());
	}
}
