/*
 * Walks the floor-plan flow across four screens. The house entry opens a popup whose photo option
 * starts a gallery pick, and the returned image opens the analysis screen. The facing set there
 * opens the house ba-zhai screen with that facing and picture, and the saved plan then appears in
 * the records list, from which it opens again. At each step the test reads the Intent the previous
 * screen started from its shadow and builds the next activity from it, checking the extras along
 * the way. The record created is deleted at the end.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.order.record.LorneToRecordListNewActivity;
import com.velviria.lorneto.pass.ui.fragment.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import api.FengShuiApi;
import app.base.BaseFragment;
import standin.Waits;

/**
 * Floor-plan entry (PluginAppController "huxing_fenxi"): gallery pick → the analysis screen reads the facing;
 * go opens the house ba-zhai screen for it and the plan, which then stands in the records' floor-plan tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FslpHouseTest {

    @Test
    public void galleryPickIsAnalysedForItsFacingAndSavedAsAFloorPlanRecord() throws Exception {
        // The storage permission is granted up front so the entry does not stop to request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Prepared before any screen is built, since the analysis screen later takes its facing
        // from it through turnTo.
        standin.Compass.add();
        FslpHouseActivity activity = Robolectric.buildActivity(FslpHouseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Tapping go on the entry opens a popup rather than starting an activity, so the popup is
        // fetched from the application's shadow.
        activity.findViewById(R.id.fslp_house_analysis_go).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.fslp_select_photo).performClick();

        // The gallery pick is started for a result, and its Intent is kept so the result can be
        // returned against it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 8×8 PNG is written to the cache so the returned Uri points at a readable image.
        File plan = new File(activity.getCacheDir(), "plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picture = Uri.fromFile(plan);
        // Returning RESULT_OK with the file Uri as data drives the entry's result handling, which
        // starts the analysis screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();

        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(FslpHouseAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        // The picture is passed as the Uri's string form under "ext_uri".
        assertEquals(picture.toString(), analysis.getStringExtra("ext_uri"));

        // The facing is read as on the compass screens; go opens the house ba-zhai screen for it and the plan.
        FslpHouseAnalysisActivity screen = Robolectric.buildActivity(FslpHouseAnalysisActivity.class, analysis).setup().get();
        // A turn to 180 degrees must show as south with one decimal place. Go then passes it on as
        // "south".
        standin.Compass.turnTo(180f);
        assertEquals("南:180.0", ((TextView) screen.findViewById(R.id.fslp_house_analysis_select_tv)).getText().toString());
        screen.findViewById(R.id.fslp_house_analysis_go).performClick();
        Intent bazhai = shadowOf(screen).getNextStartedActivity();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), bazhai.getComponent().getClassName());
        assertEquals("south", bazhai.getStringExtra("extra_oriente"));
        assertEquals(picture.toString(), bazhai.getStringExtra("extra_imgurl"));

        // The records' floor-plan tab (the entry's 我的记录) lists it, and its row opens the same screen again.
        ((BaseFragment) activity.getSupportFragmentManager().getFragments().get(0)).getTitleBar().getLeftBackBtn().performClick();
        LorneToRecordListNewActivity list = Robolectric.buildActivity(LorneToRecordListNewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewPager) list.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The RecordFragment lives in the child fragment manager of the list activity's first
        // fragment.
        RecordFragment records = (RecordFragment) list.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof RecordFragment).findFirst().get();
        // Waits until the records have loaded and the first one has type 1; that record's image
        // url is checked next.
        Waits.until(() -> records.adapter != null && !records.adapter.getItems().isEmpty() && records.adapter.getItems().get(0).getType() == 1, 1000, 10, 50);
        assertEquals(picture.toString(), records.adapter.getItems().get(0).getImg_url());
        RecyclerView rows = records.getView().findViewById(R.id.record_recyclerView);
        // The rows are measured and laid out at a fixed size so the first row exists and can be
        // clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("south", again.getStringExtra("extra_oriente"));
        assertEquals(picture.toString(), again.getStringExtra("extra_imgurl"));

        // The stand-in's records are shared by the test run: the record goes again (HouseRecordsTest counts its own).
        AtomicReference<String> deleted = new AtomicReference<>();
        // The callback only stores the response body. The wait below ends once onSuccess has run,
        // so the delete has been answered before the test finishes.
        FengShuiApi.deleteHouseTypeRecord(records.adapter.getItems().get(0).getId(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                deleted.set(response.body());
            }
        });
        Waits.until(() -> deleted.get() != null, 1000, 10, 50);
    }
}
