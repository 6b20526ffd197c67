package com.velviria.lorneto.pass.order.zhaizhu;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** House-owner list screen (IntentRouter.startZhaizhuList, compass and zone entries); an empty host until the feng-shui module fills it. */
public class ZhaizhuListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
