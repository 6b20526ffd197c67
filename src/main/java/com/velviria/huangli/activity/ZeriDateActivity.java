package com.velviria.huangli.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.almanac.zeri.ZeriDetailFragment;
import app.almanac.zeri.ZeriFragment;

import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;

/**
 * The auspicious dates of one type (ext_data: the ZeriType), opened from the zeri type chooser: hosts
 * ZeriFragment; with ext_data_1 (a picked date of such a list) it hosts that date's ZeriDetailFragment.
 */
public class ZeriDateActivity extends AlcBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            ResultData.Item picked = (ResultData.Item) getIntent().getSerializableExtra("ext_data_1");
            ZeriType type = (ZeriType) getIntent().getSerializableExtra("ext_data");
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), picked != null ? ZeriDetailFragment.newInstance(picked) : ZeriFragment.newInstance(type)).commit();
        }
    }
}
