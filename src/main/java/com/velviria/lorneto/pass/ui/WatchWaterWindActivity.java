/*
 * Gives SingleFragmentActivity a new WaterWindFragment each time createFragment is called; the
 * activity holds no state of its own.
 */
package com.velviria.lorneto.pass.ui;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;
import com.velviria.lorneto.pass.ui.fragment.WaterWindFragment;

/** Flying-star chart screen (PluginAppController "xuankong" when unlocked): hosts WaterWindFragment. */
public class WatchWaterWindActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new WaterWindFragment();
    }
}
