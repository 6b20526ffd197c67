/*
 * Builds the main screen, clicks the fs tab and, after idling the looper, checks that the pager
 * moved to index 1 with the compass hub fragment attached. Clicking the hub's bazi entry must
 * start the bazi module's own MainActivity, which is named in full to tell it apart from this
 * package's MainActivity.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.ui.fragment.MainCompassIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's fs tab shows the compass hub, whose entries open their modules. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void fsTabShowsCompassHubAndBaziEntryOpensBazi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fslp_fs_tab_radiobtn).performClick();
        // The page change and fragment work from the tab click are posted, so the looper is idled
        // before any check.
        ShadowLooper.idleMainLooper();

        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.fslp_main_vp)).getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainCompassIndexFragment));
        View bazi = main.findViewById(R.id.MainCompass_ivBaZi);
        // isShown also needs every parent to be visible, so this confirms the hub page itself is
        // on screen.
        assertTrue(bazi.isShown());

        bazi.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(oms.mmc.app.baziyunshi.activity.MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
