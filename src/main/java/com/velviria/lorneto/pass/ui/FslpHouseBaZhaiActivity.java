package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** House ba-zhai screen (IntentRouter.startHouseBaZhai); an empty host until the feng-shui module fills it. */
public class FslpHouseBaZhaiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
