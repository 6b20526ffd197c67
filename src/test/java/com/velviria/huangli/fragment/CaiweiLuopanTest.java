/*
 * Opens LuoFeiActivity through the plugin router's module name and checks the compass page in two
 * purchase states. Before each test, setUp points the router at this test's application and adds a
 * compass sensor, ahead of any page opening. One test turns the sensor and reads the mountain, the
 * direction and a label. It then clicks the wealth-god option and expects PayActivity to start.
 * The other marks the product paid first and expects the lock gone, the wealth-god analysis shown
 * and nothing started.
 */
package com.velviria.huangli.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.LuoFeiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analysis.AnalysisHelper;
import app.plugin.route.PluginAppController;

/**
 * Module "caiweiLuopan" opens the caiwei compass host with the compass page; the orientation sensor
 * turns it (the 24 mountains and the 8 directions with the degree). Unbought, the wealth god is behind the
 * lock: picking it opens the pay page of the compass's service over the compass. Bought, the lock cover is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CaiweiLuopanTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Runs before openModule, which starts the host through the application read later in
        // openFromModule.
        standin.RouterContext.useThisTestsApplication();
        standin.Compass.add();
    }

    private LuoFeiActivity openFromModule() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.getInstance().openModule(from, "caiweiLuopan", "");
        // The router starts the host from the application, so the intent is read from the
        // application's shadow, not from the activity passed in.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LuoFeiActivity.class.getName(), opened.getComponent().getClassName());
        LuoFeiActivity host = Robolectric.buildActivity(LuoFeiActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void sensorTurnsCompassAndLockedWealthGodOpensPayPage() {
        LuoFeiActivity host = openFromModule();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.huangli_container) instanceof LuopanFragment);
        assertEquals(View.VISIBLE, host.findViewById(R.id.alc_luopan_lock_cover).getVisibility());

        standin.Compass.turnTo(100f);
        // 100° is the mountain 乙 (97.5°-112.5°) in the east.
        assertEquals("乙", ((TextView) host.findViewById(R.id.alc_luopan_fangwei)).getText().toString());
        // The direction text starts with the direction and a space, with more text after it.
        assertTrue(((TextView) host.findViewById(R.id.alc_luopan_fangxiang)).getText().toString().startsWith("东 "));
        assertEquals("阴贵神", ((TextView) host.findViewById(R.id.alc_luopan_yingui_rb)).getText().toString());

        host.findViewById(R.id.alc_luopan_cai_rb).performClick();
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertNotNull(buy);
        assertEquals("com.talvavan.pay.PayActivity", buy.getComponent().getClassName());
        // The compass page stays open under the pay page.
        assertFalse(host.isFinishing());
    }

    @Test
    public void boughtCompassHasNoLockAndShowsWealthGod() {
        // Marked before opening, so the page built afterwards sees the product as paid.
        AnalysisHelper.markPaid(RuntimeEnvironment.getApplication(), "lorneto_jishen");
        LuoFeiActivity host = openFromModule();
        assertEquals(View.GONE, host.findViewById(R.id.alc_luopan_lock_cover).getVisibility());

        host.findViewById(R.id.alc_luopan_cai_rb).performClick();
        assertTrue(((TextView) host.findViewById(R.id.alc_luopan_fangwei_analysis)).getText().toString().startsWith("财神方位"));
        // Once paid, picking the wealth god starts no pay page.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
