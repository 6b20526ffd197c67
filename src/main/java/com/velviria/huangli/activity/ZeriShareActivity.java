/*
 * Forwards the intent's extras bundle unchanged to ZeriShareFragment.newInstance; this activity
 * reads none of them itself.
 */
package com.velviria.huangli.activity;

import androidx.fragment.app.Fragment;

import app.almanac.zeri.ZeriShareFragment;

/** The share card of a picked auspicious date, opened from its detail with the card's extras. */
public class ZeriShareActivity extends AlcBaseActivity {
    @Override
    protected Fragment createFragment() {
        return ZeriShareFragment.newInstance(getIntent().getExtras());
    }
}
