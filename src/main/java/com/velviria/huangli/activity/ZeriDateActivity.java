/*
 * createFragment chooses between the list fragment and the detail fragment by which serializable
 * extras the intent carries.
 */
package com.velviria.huangli.activity;

import androidx.fragment.app.Fragment;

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
    protected Fragment createFragment() {
        ResultData.Item picked = (ResultData.Item) getIntent().getSerializableExtra("ext_data_1");
        ZeriType type = (ZeriType) getIntent().getSerializableExtra("ext_data");
        // The picked item wins when both extras are present; with neither, ZeriFragment gets a
        // null type. An extra of another type throws ClassCastException.
        return picked != null ? ZeriDetailFragment.newInstance(picked) : ZeriFragment.newInstance(type);
    }
}
