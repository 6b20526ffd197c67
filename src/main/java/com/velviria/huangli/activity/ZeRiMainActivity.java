/*
 * The whole intent extras bundle, which may be null, goes to ZeriMainFragment.newInstance together
 * with the fixed value 0.
 */
package com.velviria.huangli.activity;

import androidx.fragment.app.Fragment;

import app.almanac.zeri.ZeriMainFragment;

/** The auspicious-date (zeri) type chooser, opened from the almanac day page: hosts ZeriMainFragment (Chinese types). */
public class ZeRiMainActivity extends AlcBaseActivity {
    @Override
    protected Fragment createFragment() {
        return ZeriMainFragment.newInstance(getIntent().getExtras(), 0);
    }
}
