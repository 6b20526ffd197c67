package com.velviria.lorneto.pass.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.fragment.ShiJingCompassFragment;

/** Real-scene compass screen (IntentRouter.startShiJing); its extras become the fragment's compass params. */
public class ShiJingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ShiJingCompassFragment fragment = new ShiJingCompassFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
