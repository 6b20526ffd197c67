/*
 * Checks that ARouter resolves both a path to its activity and an interface to its provider, which
 * works only if the route tables were loaded at application start. Navigating from a real activity
 * records the started Intent on that activity's shadow. Building the target from that Intent shows
 * the activity can actually be created from it.
 */
package com.velviria.lorneto.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velviria.lorneto.pass.integral.IntegralService;

import oms.mmc.pass.integral.IntegralServiceProvider;
import oms.mmc.pass.integral.ui.activity.IntegralCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ARouter's route tables are registered at start without the dex scan, so routed screens open. */
@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    @Test
    public void routedPathOpensItsActivityAndProviderResolves() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigation(from) starts the target from the given Activity, so the shadow of "from"
        // holds the Intent.
        ARouter.getInstance().build("/integral/center").navigation(from);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(IntegralCenterActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(IntegralCenterActivity.class, started).setup().get());

        // A lookup by the interface class must return the registered provider implementation.
        assertTrue(ARouter.getInstance().navigation(IntegralService.class) instanceof IntegralServiceProvider);
    }
}
