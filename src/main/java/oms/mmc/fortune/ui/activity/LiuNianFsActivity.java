/*
 * Supplies the annual feng-shui page to the single-fragment base activity, which hosts whatever
 * createFragment returns.
 */
package oms.mmc.fortune.ui.activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;

import oms.mmc.fortune.ui.fragment.LiuNianFsFragment;

/** Annual feng-shui grid (route "/fortune/lorneto_liunian", PluginAppController "liunianfengshui"): hosts LiuNianFsFragment. */
@Route(path = "/fortune/lorneto_liunian")
public class LiuNianFsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        // A new fragment is made on each call, and no arguments are passed to it.
        return new LiuNianFsFragment();
    }
}
