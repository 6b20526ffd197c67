/*
 * A click on whichever view this is set on finishes the activity it was given, which closes that
 * screen.
 */
package com.leon.app.modul.ad;

import android.app.Activity;
import android.view.View;

/** The top bar's right button closes the screen. */
public class TopBarClickListener implements View.OnClickListener {
    private final Activity activity;

    public TopBarClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
