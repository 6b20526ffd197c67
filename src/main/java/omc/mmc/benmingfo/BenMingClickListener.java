/*
 * One listener serves the three views of the choosing screen and tells them apart by id; taps on
 * any other view do nothing.
 */
package omc.mmc.benmingfo;

import android.content.Intent;
import android.view.View;

import omc.mmc.R;

/** Taps on the choosing screen: enshrine the selected buddha, go back, dismiss the guide. */
class BenMingClickListener implements View.OnClickListener {
    private final BenMingActivity activity;

    BenMingClickListener(BenMingActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.benming_button) {
            activity.run();
        } else if (id == R.id.benming_back_button) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            // Finishing after the start takes the choosing screen off the back stack, so Back does
            // not return to it.
            activity.finish();
        } else if (id == R.id.guide_image) {
            activity.guideImage.setVisibility(View.GONE);
            // Stores the flag under "showyindao"; commit writes it before returning, on the main
            // thread.
            activity.prefs.edit().putBoolean("showyindao", true).commit();
        }
    }
}
