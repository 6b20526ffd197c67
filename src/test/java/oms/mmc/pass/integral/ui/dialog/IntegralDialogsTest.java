/*
 * Exercises UnlockServiceDialog and VipUnlockDialog on a points-centre host. The global state they
 * read, IntegralPoints and the VIP flag in VipManager, is set per test and reset afterwards. Each
 * dialog's unlock callback increments an AtomicInteger, so the count shows whether, and how often,
 * it ran.
 */
package oms.mmc.pass.integral.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.VipManager;

import oms.mmc.pass.integral.IntegralPoints;
import oms.mmc.pass.integral.ui.activity.IntegralCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** The points dialogs: unlock a service with 1000 points, else earn points; VIP unlock only for VIPs or a watched video. */
@RunWith(RobolectricTestRunner.class)
public class IntegralDialogsTest {

    /**
     * Runs after every test. Points and VIP are static state, and a leftover VIP flag would make
     * the next VipUnlockDialog unlock at once.
     */
    @After
    public void reset() {
        VipManager.setFslpGmVip(false);
        IntegralPoints.setPoints(0);
    }

    @Test
    public void belowThousandPointsTheUnlockDialogLeadsToThePointsCentre() {
        Activity host = Robolectric.buildActivity(IntegralCenterActivity.class).setup().get();
        IntegralPoints.setPoints(999);
        AtomicInteger unlocked = new AtomicInteger();
        // A Kotlin function type returns Unit, so the Java lambda must return
        // kotlin.Unit.INSTANCE.
        UnlockServiceDialog dialog = new UnlockServiceDialog(host, "bazi", () -> { unlocked.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        dialog.showPopup();
        assertTrue(dialog.isShow());
        TextView btn = dialog.findViewById(R.id.vUnlockServiceBtn);
        // At 999 points, one below the threshold, the button reads the get-points text and the
        // balance line is formatted with 999.
        assertEquals(host.getString(R.string.integral_get_integral), btn.getText().toString());
        assertEquals(host.getString(R.string.integral_current_integral, "999"),
                ((TextView) dialog.findViewById(R.id.vUnlockServiceIntegral)).getText().toString());

        btn.performClick();
        ShadowLooper.idleMainLooper();
        // The click dismisses the dialog.
        assertFalse(dialog.isShow());
        // The tap goes to the points centre instead: nothing is unlocked.
        assertEquals(0, unlocked.get());

        // At exactly 1000 points the button offers the unlock.
        IntegralPoints.setPoints(1000);
        UnlockServiceDialog enough = new UnlockServiceDialog(host, "bazi", () -> kotlin.Unit.INSTANCE);
        enough.showPopup();
        assertEquals(host.getString(R.string.integral_unlock_info),
                ((TextView) enough.findViewById(R.id.vUnlockServiceBtn)).getText().toString());
    }

    @Test
    public void vipUnlockDialogShowsForNonVipAndUnlocksAVipAtOnce() {
        Activity host = Robolectric.buildActivity(IntegralCenterActivity.class).setup().get();
        AtomicInteger unlocked = new AtomicInteger();
        // The title passed to the constructor is shown as is.
        VipUnlockDialog dialog = new VipUnlockDialog(host, "Unlock", () -> { unlocked.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        dialog.showPopup();
        assertTrue(dialog.isShow());
        assertEquals("Unlock", ((TextView) dialog.findViewById(R.id.vVipUnlockTitle)).getText().toString());
        assertEquals(0, unlocked.get());
        dialog.dismiss();

        // With the VIP flag set, showPopup does not show the dialog and runs the callback straight
        // away, bringing the shared count to 1.
        VipManager.setFslpGmVip(true);
        VipUnlockDialog vip = new VipUnlockDialog(host, "Unlock", () -> { unlocked.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        vip.showPopup();
        assertFalse(vip.isShow());
        assertEquals(1, unlocked.get());
    }
}
