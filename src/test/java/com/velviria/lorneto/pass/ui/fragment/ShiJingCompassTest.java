/*
 * Opens ShiJingActivity through IntentRouter.startShiJing with a tag of 10, a start degree and a
 * title. One test confirms a live sensor reading; the other adds no sensor and waits for the
 * no-compass dialog. The first test sets the compass entry checker on the ServiceManager
 * singleton, and @After clears it after every test.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ServiceManager;
import com.velviria.lorneto.pass.ui.ShiJingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.lorneto.IntentRouter;

/** The real-scene compass, opened the way the luopan screen opens it, hands the degree it reads on to the home analysis. */
@RunWith(RobolectricTestRunner.class)
public class ShiJingCompassTest {


    @After
    public void clearChecker() {
        ServiceManager.getInstance().setCompassEntryChecker(null);
    }

    private ShiJingActivity openShiJing(float degree) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The 10 comes back on confirm as the extra_tag extra; the degree is only the starting
        // value.
        IntentRouter.startShiJing(from, 10, degree, null, false, "看风水");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ShiJingActivity.class, intent).setup().get();
    }

    @Test
    public void confirmOpensHomeAnalysisWithTheReadingOnceTheEntryCheckPasses() {
        ServiceManager.getInstance().setCompassEntryChecker((activity, title, onOpen) -> onOpen.run());
        standin.Compass.add();
        ShiJingActivity shiJing = openShiJing(200f);
        // The sensor reading of 100 replaces the start degree of 200, so confirm carries 100.
        standin.Compass.turnTo(100f);

        shiJing.findViewById(R.id.Compass_tvConfirm).performClick();

        Intent started = shadowOf(shiJing).getNextStartedActivity();
        assertEquals("com.velviria.lorneto.pass.ui.JiajvResultActivity", started.getComponent().getClassName());
        assertEquals(100f, started.getFloatExtra("dress", 0f), 0f);
        assertEquals(10, started.getIntExtra("extra_tag", 0));
    }

    @Test
    public void withoutOrientationSensorTheNoCompassDialogShows() throws Exception {
        // No compass is added here. The test sleeps 1.7 s of real time and then idles, so delayed
        // work that shows the dialog has run by the check.
        ShiJingActivity shiJing = openShiJing(0f);
        Thread.sleep(1700);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is known as the no-compass dialog by its button id.
        assertTrue(dialog.findViewById(R.id.fslp_no_luopan_btn_comment) != null);
    }
}
