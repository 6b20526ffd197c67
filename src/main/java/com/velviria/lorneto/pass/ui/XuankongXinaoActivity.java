/*
 * startPay hands a payment to the LorneToPayManager that this activity owns. Results from the
 * payment screens come back through onActivityResult and go to that same manager.
 */
package com.velviria.lorneto.pass.ui;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.lib_base.ui.SingleFragmentActivity;
import com.velviria.lorneto.pass.ui.fragment.XuankongPayFragment;

/** Flying-star purchase prompt (PluginAppController "xuankong" while locked): hosts XuankongPayFragment. */
public class XuankongXinaoActivity extends SingleFragmentActivity {
    /**
     * One manager per activity instance, so a payment started here and its result are handled by
     * the same object.
     */
    private final com.velviria.lorneto.lib_base.order.LorneToPayManager payManager = new com.velviria.lorneto.lib_base.order.LorneToPayManager();

    @Override
    protected Fragment createFragment() {
        return new XuankongPayFragment();
    }

    /** Pays for the flying-star chart (combo 18) through the feng-shui pay manager. */
    public void startPay(int combo, com.velviria.lorneto.lib_base.order.PaymentParams params) {
        payManager.pay(this, params, combo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base call, whatever its request code.
        payManager.onActivityResult(requestCode, resultCode, data);
    }
}
