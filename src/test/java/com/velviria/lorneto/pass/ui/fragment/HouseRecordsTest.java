/*
 * Saves one house record through FengShuiApi, then opens the record list through IntentRouter. It
 * follows that row through the saved tab, its building screen and an edit-mode delete. The save
 * callback and the list loads are asynchronous, so each step waits on a condition with waitFor
 * rather than on a fixed delay. The same RecordFragment instance is used all the way through. Its
 * adapter has to survive the detach and attach of its view, and the delete at the end acts on that
 * adapter's only row.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.order.record.LorneToRecordListNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.FengShuiApi;
import app.lorneto.IntentRouter;
import standin.Waits;

/**
 * The records screen: a house saved on the record server shows on the floor-plan tab and opens the screen of its
 * record type, and edit mode deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseRecordsTest {

    private static void waitFor(BooleanSupplier done) {
        // The records load waits for the sync and then 1 s: the main looper's clock moves on too.
        Waits.until(done, 1000, 10, 50);
    }

    /**
     * Measures and lays the list out at a fixed 480×800, so the RecyclerView creates and binds its
     * visible rows; without a layout pass, getChildAt(0) would find no row.
     */
    private static RecyclerView list(Fragment records) {
        RecyclerView list = records.getView().findViewById(R.id.record_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void savedHouseIsListedAndEditModeDeletesIt() {
        AtomicReference<String> saved = new AtomicReference<>();
        // Only onSuccess is overridden, so a failed save never sets saved and the wait below runs
        // out with no record.
        FengShuiApi.addHouseTypeRecord(90, 90.5f, "My flat", 0, "", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                saved.set(response.body());
            }
        });
        waitFor(() -> saved.get() != null);

        // A bare Activity hosts the router call; the started intent is only recorded, so the test
        // builds the record list activity itself from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startRecordList(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LorneToRecordListNewActivity.class.getName(), next.getComponent().getClassName());
        LorneToRecordListNewActivity activity = Robolectric.buildActivity(LorneToRecordListNewActivity.class, next).setup().get();

        TabLayout tabs = activity.findViewById(R.id.fslp_record_tab_main);
        // Two tabs, with index 1 the saved-records tab; switching the pager to it makes the edit
        // title visible once the looper has idled.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.fslp_lorneto_record_save_tab), tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.fslp_record_vp_main);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View editTitle = activity.findViewById(R.id.fslp_record_edit_title);
        assertEquals(View.VISIBLE, editTitle.getVisibility());

        // The records fragment is a child of the first top-level fragment and has no tag, so it is
        // found by its type.
        Fragment recordsHub = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment records = recordsHub.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordFragment).findFirst().orElse(null);
        assertNotNull(records);
        // Waits until the list has an adapter holding exactly one item: the house saved above.
        waitFor(() -> list(records).getAdapter() != null && ((RecordFragment) records).adapter.getItems().size() == 1);
        // The tab's view is dropped and built again while the fragment lives on: the new list shows the same one row.
        records.getParentFragmentManager().beginTransaction().detach(records).commitNow();
        records.getParentFragmentManager().beginTransaction().attach(records).commitNow();
        // After the reattach, waits until the adapter no longer reports more to load, then checks
        // that the new list uses the same adapter object.
        waitFor(() -> !((RecordFragment) records).adapter.canLoadMore);
        assertEquals(((RecordFragment) records).adapter, list(records).getAdapter());
        assertEquals(1, ((RecordFragment) records).adapter.getItems().size());

        // The view was rebuilt, so the list is measured and laid out again before its first row is
        // read.
        RecyclerView rows = list(records);
        View row = rows.getChildAt(0);
        assertEquals("My flat", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(activity.getString(R.string.fslp_gate_orient_east), ((TextView) row.findViewById(R.id.fslp_record_location_tv)).getText().toString());
        // Unpaid: no analysis items are listed.
        assertEquals("", ((TextView) row.findViewById(R.id.fslp_record_buyitem_tv)).getText().toString());

        // The row (record type 0) opens the building screen: the ba-zhai of the saved facing.
        row.performClick();
        // The click's intent is only recorded by the shadow, so the building screen is built from
        // it by hand.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.velviria.lorneto.pass.ui.JianzhuActivity.class.getName(), opened.getComponent().getClassName());
        android.app.Activity building = Robolectric.buildActivity(com.velviria.lorneto.pass.ui.JianzhuActivity.class, opened).setup().get();
        // The building screen's first content child is a RecyclerView; the test waits until it
        // holds two items.
        RecyclerView bazhai = (RecyclerView) ((android.view.ViewGroup) building.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> bazhai.getAdapter().getItemCount() == 2);

        // The edit title switches edit mode on; the rows are laid out and read again, so the
        // checks see the row as it is bound in edit mode.
        editTitle.performClick();
        rows = list(records);
        row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_pre_delete).getVisibility());
        // Deleting takes two taps: pre-delete, then fl_delete. The wait ends once the adapter is
        // empty.
        row.findViewById(R.id.fl_pre_delete).performClick();
        row.findViewById(R.id.fl_delete).performClick();
        waitFor(() -> ((RecordFragment) records).adapter.getItems().isEmpty());
    }
}
