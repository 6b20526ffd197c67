package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Floor-plan entry (PluginAppController "huxing_fenxi"): gallery pick → the analysis screen gets the picture. */
@RunWith(RobolectricTestRunner.class)
public class FslpHouseTest {

    @Test
    public void galleryPickOpensAnalysisWithThePicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FslpHouseActivity activity = Robolectric.buildActivity(FslpHouseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.fslp_house_analysis_go).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        popup.getContentView().findViewById(R.id.fslp_select_photo).performClick();

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();

        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(FslpHouseAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(picture.toString(), analysis.getStringExtra("ext_uri"));
    }
}
