/*
 * Routed screen whose only work is to hand its single fragment to the base single-fragment
 * activity.
 */
package oms.mmc.power.change.ui.activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;

import oms.mmc.power.change.ui.fragment.FortuneDayTabFragment;

/**
 * The power-change report ("/power/change_report", opened by PowerService.changePower and the intro
 * page once an archive exists): hosts the daily-fortune tab of the current contact.
 */
@Route(path = "/power/change_report")
public class PowerChangeReportActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        // A fresh fragment with no arguments on every call.
        return new FortuneDayTabFragment();
    }
}
