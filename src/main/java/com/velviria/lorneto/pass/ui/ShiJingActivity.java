package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Real-scene compass screen (IntentRouter.startShiJing); an empty host until the compass module brings in ShiJingCompassFragment. */
public class ShiJingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
