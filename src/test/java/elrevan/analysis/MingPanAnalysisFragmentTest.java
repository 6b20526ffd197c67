/*
 * Drives MingPanAnalysisDetailActivity under Robolectric. openPage saves a person, starts the
 * activity at a palace position and polls the resumed MingPanAnalysisFragment until its background
 * analysis reaches the view. The page tests then check the summary texts, the chart count, the
 * prev and next links and the pay view. Another test recreates the activity to check that the
 * pager keeps its pages. The last one sweeps many birth times through ChartFactory and GeJuPanDuan
 * and checks the reported patterns against star positions.
 */
package elrevan.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.widget.MultiPayDialog;
import oms.mmc.numerology.Lunar;
import oms.mmc.ziwei.model.GeJuPanDuan;
import chart.ChartContext;
import chart.ChartFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The chart host opens a person's palace analysis page: summary and four charts; the paid marriage palace shows its pay view. */
@RunWith(RobolectricTestRunner.class)
public class MingPanAnalysisFragmentTest {

    /**
     * Polls at most 500 times at 10 ms each, about five seconds. If the wait runs out, it returns
     * the last view seen and leaves the verdict to the caller's checks.
     */
    private static View openPage(int menuPosition) throws InterruptedException {
        RecordModel record = People.record("ana-1", "Zhou", "female", "19900618080000");
        ContactManager.get().saveRecord(record);
        // The extras come from createArguments, so the palace position and the person id reach the
        // activity the same way the app passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MingPanAnalysisDetailActivity.class)
                .putExtras(MingPanAnalysisDetailActivity.createArguments(menuPosition, "ana-1", false));
        MingPanAnalysisDetailActivity activity = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, intent).setup().get();
        // The pager must land on the requested position before any page content is checked.
        assertEquals(menuPosition, activity.viewPager.getCurrentItem());
        View page = null;
        // The page builds its analysis on a background thread and posts the results to the main thread.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            // Runs the main-thread tasks that the background work has posted since the last poll.
            ShadowLooper.idleMainLooper();
            // Only the resumed fragment is the page on screen. Other pages may sit in the same
            // fragment manager without being resumed.
            page = ((MingPanAnalysisFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.isResumed()).findFirst().get()).getView();
            // Stops once the summary text is filled. For position 2 it also waits until the pay
            // view has been added.
            if (((TextView) page.findViewById(R.id.elrevan_tv_plug_analysis_gongweijixong)).length() > 0
                    && (menuPosition != 2 || page.findViewById(R.id.elrevan_plug_analysis_pay) != null)) break;
        }
        return page;
    }

    @Test
    public void lifePalacePageShowsItsSummaryAndFourCharts() throws Exception {
        View page = openPage(0);
        assertTrue(((TextView) page.findViewById(R.id.elrevan_tv_plug_analysis_gongweijixong)).length() > 0);
        assertTrue(((TextView) page.findViewById(R.id.elrevan_tv_plug_analysis_jixing)).length() > 0);
        // The guide text for position 0 contains 命宫看.
        assertTrue(((TextView) page.findViewById(R.id.elrevan_tv_yindao)).getText().toString().contains("命宫看"));
        // The four children of contain_view are the four charts.
        assertEquals(4, ((LinearLayout) page.findViewById(R.id.contain_view)).getChildCount());
        // The first palace has no previous page, so its previous link is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.liunian_tv_prev).getVisibility());
        assertEquals(null, page.findViewById(R.id.elrevan_plug_analysis_pay));
    }

    @Test
    public void wealthPalacePageShowsItsRelatedPropertySection() throws Exception {
        // The related section appears after the summary, so a second polling loop waits for it.
        View page = openPage(4);
        ArrayList<View> property = new ArrayList<>();
        for (int i = 0; i < 500 && property.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            page.findViewsWithText(property, "田宅分析", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText also matches other views with the same text. Only section title
            // views are kept, and exactly one must remain.
            property.removeIf(v -> v.getId() != R.id.title_txt);
        }
        assertEquals(1, property.size());
    }

    @Test
    public void nextOnTheLastPalaceOpensTheYearChart() throws Exception {
        // Position 11 is the last page, whose next link leads out of the pager instead of to
        // another palace.
        View page = openPage(11);
        assertEquals("<福德", ((TextView) page.findViewById(R.id.liunian_tv_prev)).getText().toString());
        assertEquals("流年盘>", ((TextView) page.findViewById(R.id.liunian_tv_next)).getText().toString());
        page.findViewById(R.id.liunian_tv_next).performClick();
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiuNianActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lockedMarriagePalaceOffersItsPurchase() throws Exception {
        // Position 2 is the locked page, so openPage has already waited for its pay view.
        View page = openPage(2);
        View pay = page.findViewById(R.id.elrevan_plug_analysis_pay);
        assertNotNull(pay);
        // The click must show a MultiPayDialog, which is read back as the latest dialog shown.
        pay.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MultiPayDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void chartPagesSurviveRecreation() {
        ContactManager.get().saveRecord(People.record("ana-2", "Zhou", "female", "19900618080000"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MingPanAnalysisDetailActivity.class)
                .putExtras(MingPanAnalysisDetailActivity.createArguments(3, "ana-2", false));
        // recreate destroys and rebuilds the activity, so the fragment manager restores the saved
        // pages into the new pager.
        MingPanAnalysisDetailActivity activity = Robolectric.buildActivity(MingPanAnalysisDetailActivity.class, intent)
                .setup().recreate().get();
        assertEquals(3, activity.viewPager.getCurrentItem());
        // The restored pages are shown in the new pager, not left beside fresh copies.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> f.getView() != null && f.getView().getParent() == activity.viewPager));
    }

    @Test
    public void patternsFollowTheStarsAroundTheLifePalace() {
        int flanked = 0;
        // Sweeps 12 lunar months by 12 hour indexes, 144 charts on the same year and day, so the
        // checks hold across many placements of the life palace.
        for (int month = 1; month <= 12; month++) {
            for (int hour = 0; hour < 12; hour++) {
                ChartContext chart = ChartFactory.of(RuntimeEnvironment.getApplication())
                        .createChart(RuntimeEnvironment.getApplication(), new Lunar(Calendar.getInstance(), 1990, month, 10, hour), 1);
                int ming = chart.getMingIndex();
                // The expected results are derived from star positions in each chart, not from a
                // fixed list of pattern indexes.
                List<Integer> found = new GeJuPanDuan(chart).getGeJuIndex(100f);
                // 擎羊 and 陀罗 sit either side of 禄存, so 禄存 in the life palace means 羊陀夹命.
                boolean luCunInMing = chart.findStar(20) == ming;
                // Index 9 must be reported when star 20 is in the life palace and must be absent
                // when it is not.
                assertEquals(luCunInMing, found.contains(9));
                if (luCunInMing) flanked++;
                // Index 3 must be found exactly when star 12, 13 or 8 is in the life palace.
                boolean shaPoLang = chart.findStar(12) == ming || chart.findStar(13) == ming || chart.findStar(8) == ming;
                assertEquals(shaPoLang, found.contains(3));
                // A palace with few auspicious stars breaks the auspicious patterns, not the others.
                for (int index : new GeJuPanDuan(chart).getGeJuIndex(20f)) {
                    assertTrue(GeJuPanDuan.LEVELS[index] > 50);
                }
            }
        }
        // At least one of the 144 charts must put star 20 in the life palace, so the index 9 check
        // is also exercised in its true case.
        assertTrue(flanked > 0);
    }
}
