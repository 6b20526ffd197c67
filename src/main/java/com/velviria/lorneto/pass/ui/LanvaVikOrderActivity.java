/*
 * Fills the screen with the order tabs fragment, created by class name through the fragment
 * factory.
 */
package com.velviria.lorneto.pass.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** Order list screen (IntentRouter.startLanvaVikOrder); it shows the My orders tabs. */
public class LanvaVikOrderActivity extends AppCompatActivity {
    private static final String ORDER_TABS = "fslp.order.OrderTabsFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Added on first creation only; after recreation the fragment manager restores the
        // fragment it already holds.
        if (savedInstanceState == null) {
            // Named, not imported: the order pages build only with the module router they route through.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ORDER_TABS)).commit();
        }
    }
}
