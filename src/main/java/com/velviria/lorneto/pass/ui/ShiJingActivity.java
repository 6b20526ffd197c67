/*
 * Builds the compass screen once in the window's content root and, on a visit before the guide has
 * been opened, shows the guide dialog over it.
 */
package com.velviria.lorneto.pass.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.dialog.ShijingGuideFragment;
import com.velviria.lorneto.pass.ui.fragment.ShiJingCompassFragment;

/**
 * Real-scene compass screen (IntentRouter.startShiJing); its extras become the fragment's compass params.
 * The two-step guide shows until it has once been opened ("hasOpenShijingGuide", written by the guide).
 */
public class ShiJingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores both the fragment
        // and any showing guide, so adding them again would show duplicates.
        if (savedInstanceState == null) {
            ShiJingCompassFragment fragment = new ShiJingCompassFragment();
            // The whole launch extras bundle goes over as it is; with no extras the fragment gets
            // no arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            // Reads the private "Config" preferences; a missing key counts as not yet opened, so
            // the guide shows.
            if (!getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("hasOpenShijingGuide", false)) {
                new ShijingGuideFragment().show(getSupportFragmentManager(), "shijing_guide");
            }
        }
    }
}
