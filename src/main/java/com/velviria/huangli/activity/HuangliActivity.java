/*
 * createFragment returns a new HuangliFragment with no arguments each time the base activity asks
 * for one.
 */
package com.velviria.huangli.activity;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.pass.ui.fragment.HuangliFragment;

/** Almanac and date-picking screen (compass hub, zeri detail): hosts HuangliFragment, which shows the day of ext_data (today without it). */
public class HuangliActivity extends AlcBaseActivity {
    @Override
    protected Fragment createFragment() {
        return new HuangliFragment();
    }
}
