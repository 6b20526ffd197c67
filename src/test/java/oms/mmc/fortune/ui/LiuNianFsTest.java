/*
 * Opens the annual feng-shui grid through the plugin router and checks its year bounds, its cell
 * contents and colours, and what a cell click starts. The before-hook points the router at this
 * test's application so started activities can be read from its shadow. Each screen is built from
 * the intent that the router or the grid produced, and the main looper is drained after setup
 * before the grid is read. Readings for later years arrive asynchronously and are polled for,
 * while the 2020 reading is readable right after setup.
 */
package oms.mmc.fortune.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.plugin.route.PluginAppController;
import com.velviria.lorneto.lib_base.impl.CommonData;

import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity;
import oms.mmc.fortune.ui.activity.LiuNianFsActivity;

/**
 * Annual feng-shui grid: module "liunianfengshui" opens it by its route; the year stepper stays in 2017–2022;
 * a cell opens that direction's reading, which for years after 2020 comes from the content server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiuNianFsTest {

    @Before
    public void routerUsesThisTestsApplication() throws ReflectiveOperationException {
        standin.RouterContext.useThisTestsApplication();
    }

    @Test
    public void moduleOpensGridAndYearSteps() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The null third argument opens the module without a value, so the page starts from its
        // own configured year, as the title check below shows.
        PluginAppController.getInstance().openModule(from, "liunianfengshui", null);
        // The started intent is read from the application's shadow, where the router's start is
        // recorded.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LiuNianFsActivity.class.getName(), opened.getComponent().getClassName());

        LiuNianFsActivity screen = Robolectric.buildActivity(LiuNianFsActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = screen.findViewById(R.id.vLiuNianGridView);
        // Nine cells: the centre plus eight directions, with the centre at position 4 as checked
        // below.
        assertEquals(9, grid.getAdapter().getCount());
        TextView title = screen.findViewById(R.id.vLiuNianTitle);
        // The configured year is past 2022, so the page starts at its last year.
        assertTrue(title.getText().toString().contains("2022"));
        // 2022 is the upper bound, so the next button is disabled there. It is enabled again once
        // the year steps back to 2021.
        assertFalse(screen.findViewById(R.id.vLiuNianNextBtn).isEnabled());
        // Each cell shows the year's star there: 2022 has 五黄 in the centre and 六白 in the north-west.
        assertEquals("五黄", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.fslp_liunian_info)).getText().toString());
        assertEquals("六白", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.fslp_liunian_info)).getText().toString());
        // and each cell takes its star's colour: 五黄 yellow, 六白 white.
        assertEquals(0xFFFFF176, ((ColorDrawable) grid.getAdapter().getView(4, null, grid).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) grid.getAdapter().getView(0, null, grid).getBackground()).getColor());

        // Stepping back and then forward again shows that the title follows the current year in
        // both directions.
        screen.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        assertTrue(title.getText().toString().contains("2021"));
        assertTrue(screen.findViewById(R.id.vLiuNianNextBtn).isEnabled());
        screen.findViewById(R.id.vLiuNianNextBtn).performClick();
        assertTrue(title.getText().toString().contains("2022"));
    }

    @Test
    public void cellOpensDirectionReadingFromServer() throws InterruptedException {
        LiuNianFsActivity screen = Robolectric.buildActivity(LiuNianFsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = screen.findViewById(R.id.vLiuNianGridView);
        // The first cell is direction 8 (north-west) of the grid's order.
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiuNianAnalysisActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CommonData.FangXiang.NORTH_WEST, opened.getSerializableExtra("extra_data"));
        // The reading receives the year shown when the cell was clicked, here the starting year
        // 2022.
        assertEquals(2022, opened.getIntExtra("extra_data_2", 0));

        LiuNianAnalysisActivity reading = Robolectric.buildActivity(LiuNianAnalysisActivity.class, opened).setup().get();
        TextView fangwei = reading.findViewById(R.id.liunian_analysis_fangwei);
        // Polls up to 100 times at 50 ms, about five seconds, until the loaded text fills the
        // direction label.
        for (int i = 0; i < 100 && fangwei.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // North-west is entry 6 of the year's layout section.
        assertEquals("2022-1-6", fangwei.getText().toString());
        // Only the label was waited for, so this check relies on the analysis text being set in
        // the same looper pass as the label.
        assertEquals("2022-1-6-0", ((TextView) reading.findViewById(R.id.liunian_analysis_fenxi)).getText().toString());
    }

    @Test
    public void cellOf2020OpensTheBundledReading() {
        LiuNianFsActivity screen = Robolectric.buildActivity(LiuNianFsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Two steps back from 2022 land on 2020, the year whose reading is bundled.
        for (int i = 0; i < 2; i++) screen.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        GridView grid = screen.findViewById(R.id.vLiuNianGridView);
        // The fourth cell is the west (direction 7).
        grid.getOnItemClickListener().onItemClick(grid, null, 3, 3);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2020, opened.getIntExtra("extra_data_2", 0));

        LiuNianAnalysisActivity reading = Robolectric.buildActivity(LiuNianAnalysisActivity.class, opened).setup().get();
        // There is no polling here, because the 2020 reading is set during setup and can be read
        // right away.
        assertEquals("西", ((TextView) reading.findViewById(R.id.liunian_analysis_fangwei)).getText().toString());
        assertTrue(((TextView) reading.findViewById(R.id.liunian_analysis_fenxi)).getText().toString().startsWith("2020年西方"));
    }
}
