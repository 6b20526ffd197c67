/*
 * Shows the zone's home page fragment full screen and tells the web layer which activity handles
 * payments.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavan.pay.PayActivity;

import fragment.LanvaVikHomeFragment;
import oms.mmc.web.PayActivityProvider;

/** The zone's home screen (LanvavikLauncher): hosts its H5 home page, paying through the app's pay page. */
public class LanvaVikHomeActivity extends AppCompatActivity implements PayActivityProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start: after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            LanvaVikHomeFragment fragment = LanvaVikHomeFragment.newInstance(false);
            // The page is shown at once, so it loads as soon as its view exists.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
