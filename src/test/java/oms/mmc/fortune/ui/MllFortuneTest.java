/*
 * Opens the paid-year content page through the module router and checks what it lists for a
 * server-loaded year and for a bundled one. Each test first marks the year paid, opens module
 * "mll" with the year as a string, reads the started intent from the application's shadow and
 * builds the page from it. Server years fill the list asynchronously and are polled for, while
 * 2020 is complete right after setup.
 */
package oms.mmc.fortune.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import analysis.AnalysisHelper;
import app.plugin.route.PluginAppController;
import oms.mmc.fortune.ui.activity.MllFortuneActivity;

/** Module "mll" for a paid year opens the year's content page, which loads years from 2021 on from the content server. */
@RunWith(RobolectricTestRunner.class)
public class MllFortuneTest {

    @Before
    public void routerUsesThisTestsApplication() throws ReflectiveOperationException {
        standin.RouterContext.useThisTestsApplication();
    }

    @Test
    public void paidYearOpensContentFromServer() throws InterruptedException {
        // The year is marked paid before opening, so that the router goes to the content page for
        // 2022.
        AnalysisHelper.markPaid(RuntimeEnvironment.getApplication(), "mll_2022");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.getInstance().openModule(from, "mll", "2022");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MllFortuneActivity.class.getName(), opened.getComponent().getClassName());
        // The year given to the router as a string arrives as an int extra.
        assertEquals(2022, opened.getIntExtra("extra_data", 0));

        MllFortuneActivity page = Robolectric.buildActivity(MllFortuneActivity.class, opened).setup().get();
        LinearLayout list = page.findViewById(R.id.mll_fortune_list);
        // Waits up to 100 polls of 50 ms for the first row. All three rows are then read without
        // further waiting, so the test relies on their being added together.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Advice section title, then subtitle and text of its first item (entry 1 of the section).
        assertEquals("2022-0", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("2022-0-1", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("2022-0-1-0", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void paid2020ShowsTheBundledContent() {
        AnalysisHelper.markPaid(RuntimeEnvironment.getApplication(), "mll_2020");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.getInstance().openModule(from, "mll", "2020");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MllFortuneActivity page = Robolectric.buildActivity(MllFortuneActivity.class, opened).setup().get();
        LinearLayout list = page.findViewById(R.id.mll_fortune_list);
        // The year's title, then each of the nine cells' subtitle and text.
        assertEquals(19, list.getChildCount());
        assertEquals("2020年流年风水", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
