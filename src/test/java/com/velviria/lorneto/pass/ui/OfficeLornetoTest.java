/*
 * Checks the office analysis screen. While unpaid, its buy fragment shows five position tabs
 * behind a lock box, and the promotion entry opens the detail tabs. LorneToDirection.rotateList
 * turns a 3x3 grid a quarter turn depending on the facing, and the wealth button opens the pay
 * screen. Leaving the screen early on a device without an orientation sensor must raise no
 * uncaught exception. Before each test a compass sensor is added, and the last test removes it
 * again.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.GongWeiBuyFragment;
import com.velviria.lorneto.pass.ui.fragment.GongweiDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.lorneto.LorneToDirection;

/** The office analysis (PluginAppController "office") shows its five position types behind the lock panel while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OfficeLornetoTest {

    @Before
    public void deviceHasACompass() {
        // Gives every test an orientation sensor; the last test takes it out to reach the
        // no-compass path.
        standin.Compass.add();
    }

    @Test
    public void showsFiveTypesAndLockedPanel() {
        OfficeLornetoActivity activity = Robolectric.buildActivity(OfficeLornetoActivity.class).setup().get();
        // Runs the work posted to the main looper, such as fragment commits, before the views are
        // checked.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.officeFragment) instanceof GongWeiBuyFragment);
        assertEquals("the top bar's unused right button stays hidden", View.GONE, activity.findViewById(R.id.oms_mmc_top_right_btn).getVisibility());
        ViewPager pager = activity.findViewById(R.id.gongweiPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Unpaid: the lock overview and its pay button show, the unlocked detail does not.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gongweiLockBox).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gongweiUnlockPayBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gongweiUnlockBox).getVisibility());

        // The promotion entry shows the detail tabs, still with each type's pay button.
        activity.findViewById(R.id.gongweiPromotion).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gongweiUnlockBox).getVisibility());
        assertEquals(0, pager.getCurrentItem());
        View decor = activity.getWindow().getDecorView();
        // An explicit measure and layout at 480x800 gives the pager a size, so it builds its page
        // fragments and the detail fragment can then be found.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        assertTrue(((GongWeiBuyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.officeFragment))
                .getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GongweiDetailFragment));
    }

    @Test
    public void facingEastTurnsTheGridAQuarterTheOtherWayFromWest() {
        List<String> grid = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8");
        // Read the grid as three rows of three. For west, the new top row is the old right column
        // read downward (2, 5, 8), which is a quarter turn counter-clockwise. For east, it is the
        // old left column read upward (6, 3, 0), which is a quarter turn clockwise. The centre 4
        // stays put in both.
        assertEquals(Arrays.asList("2", "5", "8", "1", "4", "7", "0", "3", "6"), LorneToDirection.rotateList(grid, "west"));
        assertEquals(Arrays.asList("6", "3", "0", "7", "4", "1", "8", "5", "2"), LorneToDirection.rotateList(grid, "east"));
    }

    @Test
    public void tabsSwitchBeforeTheDeskDataAndWealthOpensThePayPage() {
        OfficeLornetoActivity activity = Robolectric.buildActivity(OfficeLornetoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.gongweiPager);
        // Switching tabs before any desk data arrives must not fail; false skips the scroll
        // animation.
        pager.setCurrentItem(1, false);   // no desk data has come yet
        assertEquals("发财位", String.valueOf(pager.getAdapter().getPageTitle(1)));
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.gongweiUnlockWealth).performClick();
        // The wealth unlock starts the pay screen for a result, so the intent is taken from the
        // started-for-result record.
        android.content.Intent pay = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.talvavan.pay.PayActivity", pay.getComponent().getClassName());
        // Building the pay screen from that intent and idling the looper checks that the screen
        // starts from the extras it is given.
        Robolectric.buildActivity(com.talvavan.pay.PayActivity.class, pay).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void leavingADeviceWithoutACompassBeforeItsDialogIsSafe() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without the orientation sensor, the screen takes its no-compass path, which shows a
        // dialog after a delay.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION));
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread, including delayed work, are caught here. The old
        // handler is put back in finally so the tests after this one keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            ActivityController<OfficeLornetoActivity> office = Robolectric.buildActivity(OfficeLornetoActivity.class).setup();
            office.get().findViewById(R.id.gongweiPromotion).performClick();
            View decor = office.get().getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            ShadowLooper.idleMainLooper();
            assertTrue(((GongWeiBuyFragment) office.get().getSupportFragmentManager().findFragmentById(R.id.officeFragment))
                    .getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GongweiDetailFragment));
            // Left within the 1.5 s before the no-compass dialog.
            office.pause().stop().destroy();
            // Sleeps past the dialog's delay, so any delayed work runs after the screen is gone.
            Thread.sleep(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // No exception reached the handler during the teardown or during the delay that followed.
        assertNull(crash.get());
    }
}
