/*
 * Sets up a pager with one page per title and binds a sliding tab strip to it. It also holds the
 * pay manager the tools pay through. startPay starts a payment, and onActivityResult hands the
 * payment page's result back to that same manager, so both must use this one instance.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.NormalCompassFragment;
import com.velviria.lorneto.pass.ui.fragment.ShiJingCompassFragment;

/**
 * The luopan list (RouterManager / PluginAppController "luo_pan_list"): the compass tools as tabs,
 * the normal compass first, then the real-scene compass.
 */
public class FslpToolListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_activity_tool_list);
        findViewById(R.id.fslp_toolist_back_btn).setOnClickListener(v -> finish());

        final String[] titles = {getString(R.string.fslp_toollist_normal), getString(R.string.fslp_toollist_shijing)};
        ViewPager pager = findViewById(R.id.fslp_toollist_vp);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible compass page is resumed;
        // the other stays started but paused.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position but 0 gives the real-scene compass. The page count comes from the
                // titles, so the two must change together.
                return position == 0 ? new NormalCompassFragment() : new ShiJingCompassFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        SlidingTabLayout tabs = findViewById(R.id.toollistTab);
        tabs.setViewPager(pager, titles);
    }

    /** Pays for a tool (combo, e.g. 18 the flying-star chart) through the feng-shui pay manager. */
    public void startPay(int combo, com.velviria.lorneto.lib_base.order.PaymentParams params) {
        payManager.pay(this, params, combo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Initialised when the activity is constructed, so it is ready before onCreate or startPay
     * even though it is declared last.
     */
    private final com.velviria.lorneto.lib_base.order.LorneToPayManager payManager = new com.velviria.lorneto.lib_base.order.LorneToPayManager();
}
