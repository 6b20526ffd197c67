/*
 * Single-fragment host whose createFragment supplies a fresh FslpHouseFragment each time it is
 * called.
 */
package com.velviria.lorneto.pass.ui;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;
import com.velviria.lorneto.pass.ui.fragment.FslpHouseFragment;

/** Floor-plan analysis entry (PluginAppController "huxing_fenxi"): hosts FslpHouseFragment. */
public class FslpHouseActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new FslpHouseFragment();
    }
}
