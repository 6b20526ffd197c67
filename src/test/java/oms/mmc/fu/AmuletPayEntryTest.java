/*
 * Follows one amulet request from the operation screen through the pay entry and back. Each hop
 * takes the intent a shadow recorded and builds the next activity from it. Results are returned by
 * hand with receiveResult. The order is: open the detail, wait for its content, tap status, build
 * the pay entry, cancel the payment, then feed the entry's result back to the screen. The last
 * checks read the dialog shown and the amulet cache.
 */
package oms.mmc.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import oms.mmc.fu.ui.dialog.CancelCountDialog;
import oms.mmc.fu.utils.FuCache;
import oms.mmc.fu.utils.FuNavigator;

/**
 * Requesting an amulet goes through the amulet pay entry, which (without coupons) opens the pay page;
 * a cancelled payment comes back as pay_status 4, nothing is bought and the first cancel asks why.
 */
@RunWith(RobolectricTestRunner.class)
public class AmuletPayEntryTest {

    @Test
    public void requestOpensPayPageAndCancelLeavesAmuletUnbought() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail intent is started on the bare caller and then replayed from the caller's
        // shadow to build the screen.
        FuNavigator.openFuDetail(caller, 1, 0);
        FyDalroZaActivity screen = Robolectric.buildActivity(FyDalroZaActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup operation = screen.findViewById(R.id.fy_fu_operation);
        // Waits up to 100 rounds, each a 50 ms sleep plus 500 ms of idled looper time, for the
        // operation content. It then idles 3 s more so delayed work finishes before the tap.
        for (int i = 0; i < 100 && operation.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.findViewById(R.id.fy_fu_operation_item_bottom_status_image).performClick();
        ShadowActivity.IntentForResult entryStart = shadowOf(screen).getNextStartedActivityForResult();

        DaDePayActivity entry = Robolectric.buildActivity(DaDePayActivity.class, entryStart.intent).setup().get();
        // The entry starts the pay page for a result on creation, so it can be read right after
        // setup.
        ShadowActivity.IntentForResult pay = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals("com.talvavan.pay.PayActivity", pay.intent.getComponent().getClassName());

        // A cancelled pay result goes to the entry, which turns it into pay_status 4 in its own
        // result intent and finishes.
        shadowOf(entry).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(entry).getResultIntent();
        assertEquals(4, result.getIntExtra("pay_status", 0));
        assertTrue(entry.isFinishing());

        // The entry's result code and intent are handed back to the screen under the original
        // request. On this first cancel, that should show a CancelCountDialog.
        shadowOf(screen).receiveResult(entryStart.intent, shadowOf(entry).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof CancelCountDialog && asked.isShowing());
        // It asks its question above the four reasons.
        ViewGroup reasons = (ViewGroup) asked.findViewById(R.id.fy_fu_dialog_count_price).getParent();
        assertEquals(screen.getString(R.string.fy_fu_dialog_count_question), ((TextView) reasons.getChildAt(0)).getText().toString());
        assertTrue(FuCache.getLingFus(screen).isEmpty());
    }
}
