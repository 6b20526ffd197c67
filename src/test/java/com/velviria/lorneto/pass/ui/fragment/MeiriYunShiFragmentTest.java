/*
 * Hosts MeiriYunShiFragment in a bare FragmentActivity and checks both ways it can start. With a
 * current person saved through People, it fills in the name, twelve hour rows, a score text and a
 * nine-shape chart from data that loads asynchronously. With no current person, it starts
 * AddPersonActivity and lets the returned result decide whether the host finishes. The current
 * person is shared state held by ContactManager. The first test therefore clears it at its end,
 * and the second clears it at its start.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import app.guide.GuideController;
import oms.mmc.app.baziyunshi.activity.AddPersonActivity;
import oms.mmc.widget.graphics.SimpleAnimView;

/** The daily fortune page: for the current person it draws the week chart and the twelve hours; with none it opens add-person. */
@RunWith(RobolectricTestRunner.class)
public class MeiriYunShiFragmentTest {

    private static FragmentActivity host(MeiriYunShiFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once; idling then runs whatever its start posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the private "elements" list declared on GuideController from the chart's draw manager,
     * so the number of drawn shapes can be counted.
     */
    private static List<?> chartShapes(SimpleAnimView chart) throws Exception {
        Field f = GuideController.class.getDeclaredField("elements");
        f.setAccessible(true);
        return (List<?>) f.get(chart.getDrawManager());
    }

    @Test
    public void withAPersonShowsChartAndHoursFromTheServer() throws Exception {
        People.saveCurrent("my1", "Lin", "male", "19900101120000");

        MeiriYunShiFragment fragment = new MeiriYunShiFragment();
        FragmentActivity activity = host(fragment);
        RecyclerView hours = activity.findViewById(R.id.bazi_yuncheng_dangqiang_detail);
        SimpleAnimView chart = activity.findViewById(R.id.lingji_yunshiu_chart);
        // Polls up to 500 times, 10 ms apart, until there are hour rows and at least nine shapes.
        // The real sleep lets background loading finish, and each idle hands its results to the
        // main thread.
        for (int i = 0; i < 500 && (hours.getAdapter().getItemCount() == 0 || chartShapes(chart).size() < 9); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Lin", ((TextView) activity.findViewById(R.id.meiriUserName)).getText().toString());
        assertEquals(12, hours.getAdapter().getItemCount());
        assertTrue(((TextView) activity.findViewById(R.id.bazi_score_detail)).getText().toString().endsWith("分"));
        // grid + line + one dot for each of the seven days, laid out in the chart's own size
        assertEquals(9, chartShapes(chart).size());
        assertTrue(chart.getDrawManager().getWidth() > 0);
        // Clears the current person so the other test does not start with one.
        ContactManager.get().clearCurrentId();
    }

    @Test
    public void withoutAPersonOpensAddPerson() {
        ContactManager.get().clearCurrentId();
        MeiriYunShiFragment fragment = new MeiriYunShiFragment();
        FragmentActivity activity = host(fragment);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AddPersonActivity.class.getName(), started.getComponent().getClassName());
        // A person added keeps the screen; backing out of add-person leaves it.
        fragment.onActivityResult(100, android.app.Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        fragment.onActivityResult(100, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
