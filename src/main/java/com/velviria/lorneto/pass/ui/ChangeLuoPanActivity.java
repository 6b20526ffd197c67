/*
 * Shows ChooseCompassFragment full screen, passing the caller's "type" extra as its argument and
 * falling back to "1" when none is given.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.fslp.compass.ui.fragment.ChooseCompassFragment;

/**
 * Compass chooser host (PluginAppController "buy_compass", and a luopan entry that is still locked):
 * the chooser with its compass sections (type "1"); the compass screen's route /compass/my_compasses asks for
 * type "1" (compasses) or "2" (backgrounds).
 */
public class ChangeLuoPanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a recreated activity gets its fragment back from the fragment
        // manager, arguments included.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            String type = getIntent().getStringExtra("type");
            args.putString("type", type != null ? type : "1");
            ChooseCompassFragment fragment = new ChooseCompassFragment();
            fragment.setArguments(args);
            // With no setContentView call, the window's own content container holds the fragment.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
