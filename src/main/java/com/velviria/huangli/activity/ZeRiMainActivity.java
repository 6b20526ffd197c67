package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** The auspicious-date (zeri) type chooser, opened from the almanac day page; an empty host until ZeriMainFragment is built. */
public class ZeRiMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
