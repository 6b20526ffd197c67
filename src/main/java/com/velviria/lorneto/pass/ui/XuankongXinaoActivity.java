package com.velviria.lorneto.pass.ui;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;
import com.velviria.lorneto.pass.ui.fragment.XuankongPayFragment;

/** Flying-star purchase prompt (PluginAppController "xuankong" while locked): hosts XuankongPayFragment. */
public class XuankongXinaoActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new XuankongPayFragment();
    }
}
