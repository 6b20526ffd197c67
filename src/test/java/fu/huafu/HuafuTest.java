/*
 * Runs the burn flow end to end. A saved LingFu copy and the loaded catalogue are prepared,
 * FuNavigator opens HuafuActivity for result, and clicking the burn button starts a timed burn.
 * When the burn ends, the copy is removed from FuCache and a GongdeDialog is shown. Choosing an
 * amount and committing closes the dialog and starts the pay page with request code 567, the code
 * HuafuPayResultTest answers. The second test burns an order with no saved copy and expects a
 * failure toast with the button still enabled.
 */
package fu.huafu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import amulet.AmuletCatalog;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.ui.dialog.GongdeDialog;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;

/** Burning a bought amulet: the fire burns it away, then the merit payment is offered and opens the pay page. */
@RunWith(RobolectricTestRunner.class)
public class HuafuTest {

    @Test
    public void burningTakesAmuletAwayAndOffersMeritPayment() throws Exception {
        // The test's own call: one bought copy of amulet 1-0.
        LingFu copy = new LingFu(1, 0, "Amulet 1-0");
        // The fuId must match the order id later passed to openHuafu. The second test shows that
        // an id with no saved copy makes the burn fail.
        copy.fuId = "order-1";
        FuCache.saveLingFus(RuntimeEnvironment.getApplication(), Collections.singletonList(copy));
        AmuletCatalog catalogue = AmuletCatalog.getInstance(RuntimeEnvironment.getApplication());
        catalogue.loadData();
        for (int i = 0; i < 100 && catalogue.getFuGroups() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records started activities instead of launching them. The intent is
        // therefore read back from the caller and used to build the real activity, so
        // HuafuActivity receives exactly the extras openHuafu set.
        FuNavigator.openHuafu(caller, 1, 0, "order-1");
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(HuafuActivity.class.getName(), started.getComponent().getClassName());
        HuafuActivity huafu = Robolectric.buildActivity(HuafuActivity.class, started).setup().get();

        huafu.findViewById(R.id.fy_huafu_button).performClick();
        // Advances up to eight seconds of main-looper time, so delayed steps posted by the burn
        // complete without real waiting.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GongdeDialog && dialog.isShowing());
        assertTrue(FuCache.getLingFus(huafu).isEmpty());
        // A finished burn sets result code 2300 on the activity. The failing burn below leaves
        // RESULT_CANCELED.
        assertEquals(2300, shadowOf(huafu).getResultCode());

        ((RadioButton) dialog.findViewById(R.id.fy_huafu_gongde_16)).setChecked(true);
        dialog.findViewById(R.id.fy_huafu_gongde_commit).performClick();
        // Commit both dismisses the dialog and starts the pay activity for result under request
        // 567.
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = shadowOf(huafu).getNextStartedActivityForResult();
        assertEquals("com.talvavan.pay.PayActivity", pay.intent.getComponent().getClassName());
        assertEquals(567, pay.requestCode);
    }

    @Test
    public void burningCopyNotBoughtFailsAndAllowsRetry() throws Exception {
        // An empty saved list means order-unknown matches no bought copy.
        FuCache.saveLingFus(RuntimeEnvironment.getApplication(), Collections.emptyList());
        AmuletCatalog catalogue = AmuletCatalog.getInstance(RuntimeEnvironment.getApplication());
        catalogue.loadData();
        for (int i = 0; i < 100 && catalogue.getFuGroups() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuafuActivity.class)
                .putExtra("ext_data", 2).putExtra("ext_data_1", 1).putExtra("ext_data_2", "order-unknown");
        HuafuActivity huafu = Robolectric.buildActivity(HuafuActivity.class, intent).setup().get();

        huafu.findViewById(R.id.fy_huafu_button).performClick();
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);

        // On failure no merit dialog appears, the button stays enabled for a retry, and the
        // failToHuafu string is toasted.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GongdeDialog);
        assertTrue(huafu.findViewById(R.id.fy_huafu_button).isEnabled());
        assertEquals(huafu.getString(R.string.failToHuafu), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(huafu).getResultCode());
    }
}
