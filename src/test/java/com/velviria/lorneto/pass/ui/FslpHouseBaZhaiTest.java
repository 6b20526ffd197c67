/*
 * Checks FslpHouseBaZhaiActivity as opened through IntentRouter: the direction cells with their
 * stars, the gate reading opened from the door cell, and the pay prompt for a locked room. The
 * screen loads asynchronously, so each test first waits until the adapter holds two items. It then
 * measures and lays out the RecyclerView at a fixed size so its children exist to be inspected.
 * Clicks and showRoom change the adapter, so the list is laid out again before each inspection.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.lorneto.IntentRouter;
import standin.Waits;

/**
 * A saved floor plan opens the house ba-zhai screen: the eight directions' stars come from the
 * analysis server, the door's cell opens the free gate reading, and a paid room stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class FslpHouseBaZhaiTest {

    private static void waitFor(BooleanSupplier done) {
        // A shared wait for the screen's asynchronous loads, with the same limits in every test.
        Waits.until(done, 1000, 10, 50);
    }

    /** Lays the screen's list out on a 480 px wide window (also for the compass ba-zhai screen). */
    static RecyclerView layOut(FslpHouseBaZhaiActivity activity) {
        // Idles first so pending adapter updates are applied before measuring.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.list;
        // The tall, exact height lets both adapter items be laid out as children, which the tests
        // then reach by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    @Test
    public void starsComeFromTheAnalysisAndOnlyFreeRoomsOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startHouseBaZhai(host, "south", "file:///plan.png");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), next.getComponent().getClassName());
        FslpHouseBaZhaiActivity activity = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, next).setup().get();
        // Item 0 is the direction grid and item 1 the reading area, as the lookups below assume.
        waitFor(() -> activity.adapter.getItemCount() == 2);

        // Facing south, the house sits north: north is its own position, the south door a good one.
        RecyclerView list = layOut(activity);
        ViewGroup cells = list.getChildAt(0).findViewById(R.id.fslp_house_bazhai_wei_plt);
        ViewGroup north = (ViewGroup) cells.getChildAt(0);
        // With index 0 as north, index 4 is south, as the star assertions below rely on.
        ViewGroup south = (ViewGroup) cells.getChildAt(4);
        assertEquals("伏位", ((TextView) north.getChildAt(0)).getText().toString());
        assertEquals("延年", ((TextView) south.getChildAt(0)).getText().toString());
        // The cell's second child is shown on south and hidden on north, which marks the door cell
        // for this facing.
        assertEquals(View.VISIBLE, south.getChildAt(1).getVisibility());
        assertEquals(View.GONE, north.getChildAt(1).getVisibility());

        // The door's cell opens the gate reading, free of charge.
        south.performClick();
        // The click replaces the second item, so the list is laid out again before it is read.
        list = layOut(activity);
        View middle = list.getChildAt(1);
        assertEquals(View.VISIBLE, middle.findViewById(R.id.luopan_content).getVisibility());
        assertEquals(View.GONE, middle.findViewById(R.id.fslp_pay_lt).getVisibility());
        assertEquals("大门方位", ((TextView) middle.findViewById(R.id.fslp_bazhai_room0_title_tv)).getText().toString());

        // The kitchen is sold: unpaid, it shows the pay prompt.
        activity.showRoom("kitchen");
        list = layOut(activity);
        middle = list.getChildAt(1);
        assertEquals(View.VISIBLE, middle.findViewById(R.id.fslp_pay_lt).getVisibility());
        assertEquals(View.GONE, middle.findViewById(R.id.luopan_content).getVisibility());
        assertEquals("厨房方位", ((TextView) middle.findViewById(R.id.fslp_bazhai_room0_title_tv)).getText().toString());
    }

    @Test
    public void savedHouseWithoutPictureStillOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty picture url must not stop the screen from loading both items.
        IntentRouter.startHouseBaZhai(host, "east", "");
        FslpHouseBaZhaiActivity activity = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals(2, layOut(activity).getChildCount());
    }

    @Test
    public void lockedKitchenAsksToPayForTheKitchen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startHouseBaZhai(host, "south", "file:///plan.png");
        FslpHouseBaZhaiActivity activity = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 2);
        activity.showRoom("kitchen");
        View middle = layOut(activity).getChildAt(1);
        // The pay prompt's title names the room being sold.
        assertEquals("厨房风水分析", ((TextView) middle.findViewById(R.id.fslp_pay_room_title_tv)).getText().toString());
    }
}
