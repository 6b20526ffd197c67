package com.velviria.huangli.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.almanac.zeri.ZeriMainFragment;

/** The auspicious-date (zeri) type chooser, opened from the almanac day page: hosts ZeriMainFragment (Chinese types). */
public class ZeRiMainActivity extends AlcBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), ZeriMainFragment.newInstance(getIntent().getExtras(), 0)).commit();
        }
    }
}
