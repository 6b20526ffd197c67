package com.velviria.huangli.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.almanac.zeri.ZeriShareFragment;

/** The share card of a picked auspicious date, opened from its detail with the card's extras. */
public class ZeriShareActivity extends AlcBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), ZeriShareFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
