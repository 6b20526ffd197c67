/*
 * Opens the hub's main activity, switches to the compass tab and taps the compass entry. It then
 * checks, through the activity's shadow, that the next started activity is the tool list.
 */
package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.FslpToolListActivity;
import com.velviria.lorneto.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** With the ad config loaded, the hub's compass entry goes through the compass module's entry check and opens the luopan list. */
@RunWith(RobolectricTestRunner.class)
public class CompassEntryCheckTest {

    @Test
    public void compassEntryOpensLuopanListThroughTheCompassProvider() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The compass entry lives on this tab, so selecting it first makes the entry view
        // reachable.
        main.findViewById(R.id.fslp_fs_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();

        // The loaded ad config asks for a reward video; none loads from the stand-in, so the entry opens.
        main.findViewById(R.id.MainCompass_ivCompass).performClick();
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity returns null if nothing was started, so a blocked entry shows up
        // as a NullPointerException on getComponent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FslpToolListActivity.class.getName(), started.getComponent().getClassName());
    }
}
