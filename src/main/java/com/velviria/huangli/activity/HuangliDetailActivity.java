/*
 * Uses the same fragment as HuangliActivity; createFragment passes no arguments and builds a new
 * instance per call.
 */
package com.velviria.huangli.activity;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.pass.ui.fragment.HuangliFragment;

/** The almanac of one day (ext_data: the day in millis), opened from the day page's yi/ji rows: hosts HuangliFragment. */
public class HuangliDetailActivity extends AlcBaseActivity {
    @Override
    protected Fragment createFragment() {
        return new HuangliFragment();
    }
}
