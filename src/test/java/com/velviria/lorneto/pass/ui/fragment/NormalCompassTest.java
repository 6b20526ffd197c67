/*
 * Reaches the normal compass the way a user does: main screen, the feng-shui tab, the compass
 * icon, then the tool list activity built from the captured intent. That activity's
 * NormalCompassFragment is then returned. The tests drive the sensor with standin.Compass.turnTo
 * and read the direction and mountain texts. They also cover the lock, confirm and the background
 * chooser. The compass entry checker lives on the ServiceManager singleton, so it is set in
 * @Before and cleared in @After to keep it from leaking into other tests.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.AppConfigProvider;
import com.velviria.lorneto.pass.ServiceManager;
import com.velviria.lorneto.pass.ui.ChangeLuoPanActivity;
import com.velviria.lorneto.pass.ui.FslpToolListActivity;
import com.velviria.lorneto.pass.ui.MainActivity;
import com.velviria.lorneto.pass.ui.TakeFangweiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The luopan list, opened from the compass hub, shows the normal compass; the orientation sensor turns it
 * (azimuth and the 24 mountains), the lock holds the reading and confirm opens the home analysis with it.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalCompassTest {

    @Before
    public void addOrientationSensor() {
        standin.Compass.add();
        // With the ad config on, the hub opens the compass through the compass entry check (passed here).
        ServiceManager.getInstance().setCompassEntryChecker((activity, title, onOpen) -> onOpen.run());
    }

    @After
    public void clearChecker() {
        ServiceManager.getInstance().setCompassEntryChecker(null);
    }

    /**
     * The one-slot array hands the tool list activity back to the caller, which needs it to read
     * the intents that activity starts.
     */
    private NormalCompassFragment openFromHub(FslpToolListActivity[] out) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after the tab click lets the hub's content show before its compass icon is
        // clicked.
        main.findViewById(R.id.fslp_fs_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.MainCompass_ivCompass).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FslpToolListActivity.class.getName(), started.getComponent().getClassName());

        FslpToolListActivity list = Robolectric.buildActivity(FslpToolListActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        out[0] = list;
        // findFirst().get() throws when no NormalCompassFragment is attached, so the test fails
        // right here.
        return (NormalCompassFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalCompassFragment).findFirst().get();
    }

    @Test
    public void sensorTurnsTheCompassLockHoldsItAndConfirmOpensHomeAnalysis() {
        FslpToolListActivity[] list = new FslpToolListActivity[1];
        NormalCompassFragment compass = openFromHub(list);
        assertTrue(compass.isResumed());
        TextView direction = compass.requireView().findViewById(R.id.Compass_tvDirection);
        TextView mountain = compass.requireView().findViewById(R.id.Compass_tvLocation);

        standin.Compass.turnTo(93f);
        // The direction text is the direction's name, a colon and the degree with one decimal.
        assertEquals("东:93.0", direction.getText().toString());
        assertEquals("卯", mountain.getText().toString());

        // A negative reading is shown as a full-circle degree: -10 + 360 = 350.
        standin.Compass.turnTo(-10f);   // 350 degrees
        assertEquals("北:350.0", direction.getText().toString());
        assertEquals("壬", mountain.getText().toString());

        TextView lock = compass.requireView().findViewById(R.id.Compass_ivLock);
        // Once locked, the 200 reading below leaves both texts at 350.
        lock.performClick();
        standin.Compass.turnTo(200f);
        assertEquals("北:350.0", direction.getText().toString());
        assertEquals("壬", mountain.getText().toString());

        compass.requireView().findViewById(R.id.Compass_tvConfirm).performClick();
        Intent analysis = shadowOf(list[0]).getNextStartedActivity();
        assertEquals("com.velviria.lorneto.pass.ui.JiajvResultActivity", analysis.getComponent().getClassName());
        // Confirm passes the held 350 in the "dress" extra, not the live 200.
        assertEquals(350f, analysis.getFloatExtra("dress", 0f), 0.001f);
        // The name resolves to the home result, which opens for the direction read.
        assertEquals(8, ((com.google.android.material.tabs.TabLayout) Robolectric.buildActivity(
                com.velviria.lorneto.pass.ui.JiajvResultActivity.class, analysis).setup().get().findViewById(R.id.jiajvTab)).getTabCount());

        // A second click on the lock releases it, so the next turn updates the texts again.
        lock.performClick();
        standin.Compass.turnTo(200f);
        assertEquals("丁", mountain.getText().toString());
    }

    @Test
    public void aReadingJustPastNorthShowsAsZero() {
        NormalCompassFragment compass = openFromHub(new FslpToolListActivity[1]);
        // 0.0005 rounds to one decimal as 0.0, shown under the same direction as 0.
        standin.Compass.turnTo(0.0005f);
        assertEquals("北:0.0", ((TextView) compass.requireView().findViewById(R.id.Compass_tvDirection)).getText().toString());
    }

    @Test
    public void takeDirectionScreenShowsTheCompassAndConfirmOpensHomeResult() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The module opens TakeFangweiActivity through the application context, so its intent is
        // read from the application's shadow rather than from the calling activity's.
        app.plugin.route.PluginAppController.getInstance().openModule(from, "jiajv", "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeFangweiActivity.class.getName(), started.getComponent().getClassName());
        TakeFangweiActivity take = Robolectric.buildActivity(TakeFangweiActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        NormalCompassFragment compass = (NormalCompassFragment) take.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalCompassFragment).findFirst().get();

        // Nothing is locked here, so confirm hands on the live 93.
        standin.Compass.turnTo(93f);
        compass.requireView().findViewById(R.id.Compass_tvConfirm).performClick();
        Intent analysis = shadowOf(take).getNextStartedActivity();
        assertEquals("com.velviria.lorneto.pass.ui.JiajvResultActivity", analysis.getComponent().getClassName());
        assertEquals(93f, analysis.getFloatExtra("dress", 0f), 0.001f);
    }

    @Test
    public void changeBackgroundOpensTheBackgroundListAndPicksOne() throws Exception {
        standin.RouterContext.useThisTestsApplication();
        FslpToolListActivity[] list = new FslpToolListActivity[1];
        NormalCompassFragment compass = openFromHub(list);
        compass.requireView().findViewById(R.id.Background_tvChange).performClick();
        // The chooser is started for a result, so it is read with getNextStartedActivityForResult.
        Intent started = shadowOf(list[0]).getNextStartedActivityForResult().intent;
        assertEquals(ChangeLuoPanActivity.class.getName(), started.getComponent().getClassName());

        ChangeLuoPanActivity chooser = Robolectric.buildActivity(ChangeLuoPanActivity.class, started).setup().get();
        RecyclerView rows = chooser.findViewById(oms.mmc.fslp.compass.R.id.vLuoPanRv);
        // Polls up to 100 times, 50 ms apart, until the chooser's adapter holds its two items.
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, rows.getAdapter().getItemCount());   // the backgrounds' title and grid only
        // A tall layout binds the grid, so the background image view exists to be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
        View picture = chooser.findViewById(R.id.ItemCompassBg_ivImg);
        ((View) picture.getParent().getParent()).performClick();
        assertTrue(AppConfigProvider.Companion.getInstance().getCompassBgUrl().endsWith("/compass/img/3-0.png"));
        assertTrue(chooser.isFinishing());
    }
}
