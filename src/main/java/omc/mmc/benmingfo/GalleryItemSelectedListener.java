/*
 * On each selection, stores the position in the activity and puts the matching entry of
 * benmingfo_names into the adapter's selectedName. It then refreshes the labels from a flag kept
 * in prefs under that position's product key.
 */
package omc.mmc.benmingfo;

import android.view.View;
import android.widget.AdapterView;

import omc.mmc.R;

/** Shows the name of the selected buddha and whether it was already bought. */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final BenMingActivity activity;

    GalleryItemSelectedListener(BenMingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.position = position;
        activity.adapter.selectedName = activity.getResources().getStringArray(R.array.benmingfo_names)[position];
        // The flag reads false when the key was never stored; the position must be valid in both
        // the names array and productKeys.
        BenMingActivity.updateLabels(activity, activity.prefs.getBoolean(activity.productKeys[position], false));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
