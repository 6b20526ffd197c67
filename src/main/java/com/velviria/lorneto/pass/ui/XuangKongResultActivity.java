package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Flying-star result screen (WaterWindFragment's chart button, extras zuoxiang, dress, dressValue,
 * startYear, endYear); an empty host until the xuankong module fills it.
 */
public class XuangKongResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
