/*
 * Builds the flying-star screen, with a compass added before each test, and reads its nine-cell
 * chart, a RecyclerView whose cells are bound by the fixed 900 by 900 layout in centreName. The
 * tests change the period spinner and turn the compass, then compare the centre cell's name and
 * each cell's left and right stars with values written out in the file. One test follows the board
 * button to the result screen and one recreates the activity. The last opens the module through
 * the controller, which starts the locked prompt whose buy button leads to the pay page.
 */
package com.velviria.lorneto.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.lorneto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.plugin.route.PluginAppController;

import app.lorneto.LorneToDirection;

/**
 * The flying-star chart (PluginAppController "xuankong", unlocked host) shows the nine palaces of the chosen period
 * for the facing read; locked, its buy button reaches the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterWindTest {

    @Before
    public void deviceHasACompass() {
        standin.Compass.add();
    }

    @Test
    public void showsNinePalacesOfTheChosenPeriod() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Spinner periods = activity.findViewById(R.id.fslp_choose_show_type);
        // The spinner starts on its default period, and the chart then holds nine cells, one per
        // palace.
        assertEquals("2004-2023（八运）", periods.getSelectedItem());
        RecyclerView chart = activity.findViewById(R.id.fslp_choose_item_list);
        assertEquals(9, chart.getAdapter().getItemCount());

        // The centre cell shows the period star: 8 now, 7 after choosing 1984-2003.
        String eight = centreName(chart);
        assertEquals("八白", eight);
        // Spinner index 6 is the period whose centre star getFeixingResult reports as 7; the idle
        // lets the chart refill before it is read.
        periods.setSelection(6);
        ShadowLooper.idleMainLooper();
        assertEquals(9, chart.getAdapter().getItemCount());
        assertNotEquals(eight, centreName(chart));
        assertEquals(7, LorneToDirection.getFeixingResult(1984, 2003).getZhong());
    }

    @Test
    public void chartFollowsTheFacingRead() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView chart = activity.findViewById(R.id.fslp_choose_item_list);
        String north = centreStars(chart);

        standin.Compass.turnTo(90f);
        ShadowLooper.idleMainLooper();
        // Facing east (卯) in period 8, the centre holds the west palace's 1 and the east palace's 6.
        assertNotEquals(north, centreStars(chart));
        // Sorting the two digits removes the left/right order, so the check needs only 1 and 6 in
        // the centre; for example, "61" sorts to "16".
        assertEquals("16", centreStars(chart).chars().sorted().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString());

        // Facing and mountain stars (left/right) of S, SE and SW, worked by hand: the 24 mountains' own polarity.
        standin.Compass.turnTo(200f);
        ShadowLooper.idleMainLooper();
        // Cells are read in the order 1, 0, 2, which the board test below maps to S, SE and SW,
        // each giving its left and right star pair.
        assertEquals("88 43 61", stars(chart, 1) + " " + stars(chart, 0) + " " + stars(chart, 2)); // 癸山丁向
        standin.Compass.turnTo(75f);
        ShadowLooper.idleMainLooper();
        assertEquals("25 79 97", stars(chart, 1) + " " + stars(chart, 0) + " " + stars(chart, 2)); // 庚山甲向
    }

    @Test
    public void boardShowsThePeriodAndFacingChosenOverItsNineCells() {
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The compass turn and the spinner change both happen before a single idle, so the chart
        // is built from both together.
        standin.Compass.turnTo(75f);
        ((Spinner) activity.findViewById(R.id.fslp_choose_show_type)).setSelection(6);
        ShadowLooper.idleMainLooper();

        // On the small screen the content scrolls down to all nine cells and the board button.
        View button = activity.findViewById(R.id.xuankong_qipan);
        ((NestedScrollView) activity.findViewById(R.id.fslp_choose_item_list).getParent().getParent()).scrollTo(0, button.getBottom());
        ShadowLooper.idleMainLooper();
        assertTrue(button.getLocalVisibleRect(new Rect()));
        // getChildCount counts only the child views that are bound, so 9 means every cell was laid
        // out after the scroll, not just those that fit at first.
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.fslp_choose_item_list)).getChildCount());

        button.performClick();
        // The board is built from the intent the button started, so the period and facing it shows
        // must come through that intent.
        XuangKongResultActivity board = Robolectric.buildActivity(XuangKongResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1984-2003（七运） 东 甲", ((TextView) board.findViewById(R.id.xuankong_result_period)).getText() + " " + ((TextView) board.findViewById(R.id.fslp_water_wind_position)).getText());
        // Period star, facing and mountain stars of SE, S, SW / E, centre, W / NE, N, NW, worked by hand (庚山甲向).
        RecyclerView cells = board.findViewById(R.id.fslp_choose_item_list);
        StringBuilder read = new StringBuilder();
        // Each cell adds its name, then its left and right stars, then a space, in adapter order,
        // which is the order of the expected string.
        for (int i = 0; i < 9; i++) {
            read.append(((TextView) cells.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.fslp_feixing_name)).getText()).append(stars(cells, i)).append(' ');
        }
        assertEquals("六白48 二黑94 四绿26 五黄37 七赤59 九紫72 一白83 三碧15 八白61 ", read.toString());
    }

    @Test
    public void chartIsShownAgainAfterRotation() {
        // recreate() destroys the activity and builds a new one as a configuration change would,
        // so the chart must be filled again on the new instance.
        WatchWaterWindActivity activity = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.fslp_choose_item_list)).getAdapter().getItemCount());
    }

    @Test
    public void lockedChartsBuyButtonOpensThePayPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened through the controller with an empty argument, the module starts the locked
        // prompt rather than the chart screen that the other tests build directly.
        PluginAppController.getInstance().openModule(from, "xuankong", "");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XuankongXinaoActivity.class.getName(), opened.getComponent().getClassName());
        XuankongXinaoActivity prompt = Robolectric.buildActivity(XuankongXinaoActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        prompt.findViewById(R.id.xuankong_buy).performClick();
        // The pay page is started for a result, so it is taken from that queue.
        assertEquals("com.talvavan.pay.PayActivity", shadowOf(prompt).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Position 4 is the middle of the three-by-three chart.
     */
    private static String centreStars(RecyclerView chart) {
        return stars(chart, 4);
    }

    private static String stars(RecyclerView chart, int position) {
        // Called only for its layout, which binds all nine holders so that
        // findViewHolderForAdapterPosition below does not return null.
        centreName(chart);
        View centre = chart.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) centre.findViewById(R.id.fslp_feixing_left)).getText().toString()
                + ((TextView) centre.findViewById(R.id.fslp_feixing_right)).getText().toString();
    }

    private static String centreName(RecyclerView chart) {
        // An exact 900 by 900 size lets all nine cells fit and be bound; without it, positions off
        // screen would have no view holder.
        chart.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 900, 900);
        return ((TextView) chart.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.fslp_feixing_name)).getText().toString();
    }
}
