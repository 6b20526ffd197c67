/*
 * Builds the main screen and follows the start-up popup chain. The main alert view is shown at
 * once, and closing it removes it. With both online switches left at their defaults, neither the
 * almanac popup nor the exit-stay popup appears. Views are looked up by id, so a null result means
 * that popup's layout was never added.
 */
package com.velviria.lorneto.pass.ui.dialog.check;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen runs the start-up popup chain: the main alert shows first; the almanac popup and exit-stay popup stay off while their online switches are. */
@RunWith(RobolectricTestRunner.class)
public class StartUpPopupChainTest {

    @Test
    public void mainAlertShowsOnStartAndClosingItEndsTheChain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View alert = main.findViewById(R.id.fslp_alert_img);
        assertNotNull(alert);
        assertTrue(alert.isShown());

        // The close click can post its removal; idling the main looper runs it before the null
        // checks.
        main.findViewById(R.id.fslp_alert_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.findViewById(R.id.fslp_alert_img));
        // huangli_dialog_config is off by default, so nothing follows the main alert.
        assertNull(main.findViewById(R.id.s2_huangli_alert_date));

        // Back: exit_stay_dialog_config is off too, so no exit-stay popup; the main screen stays.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both exit-stay layouts are checked, so neither kind of exit-stay popup is shown.
        assertNull(main.findViewById(R.id.ExitStayView_tvTitle));
        assertNull(main.findViewById(R.id.CaiWeiExitStayDialog_tvExit));
        // onKeyDown is called directly, so had back been taken as leaving, the activity would
        // already be finishing here.
        assertTrue(!main.isFinishing());
    }
}
