/*
 * Two Robolectric checks: the paipan fragment, added to a bare host activity, fills name, gender,
 * zodiac, pillars, na yin and luck periods from the person saved through People.saveCurrent, and
 * FragmentCache hands back one fragment per integer key. The person is static state read when the
 * page builds, so it is saved before the fragment is added.
 */
package bazi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.app.baziyunshi.R;

/** The paipan page fills its chart from the current person; the fragment cache keeps one page per type. */
@RunWith(RobolectricTestRunner.class)
public class PaiPanFragmentTest {

    /**
     * Reads a view's shown text; the cast throws if the id belongs to something other than a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void paipanPageShowsTheChartOfTheCurrentPerson() {
        // The birth string reads as 2000-01-01 12:00:00, yet the year pillar asserted below is 己卯
        // (rabbit), so the chart counts this date in the previous year.
        People.saveCurrent("p1", "Lin", "male", "20000101120000");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PaiPanFragment page = new PaiPanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs work posted to the main looper, so views filled after attach are set before they
        // are read.
        ShadowLooper.idleMainLooper();
        View root = page.requireView();

        assertEquals("Lin", text(root, R.id.PaiPan_tvName));
        assertEquals("男", text(root, R.id.PaiPan_tvGender));
        assertEquals("兔", text(root, R.id.PaiPan_tvShengXiao));
        assertEquals("己\n卯", text(root, R.id.PaiPan_tvBaZiYear));
        assertEquals("戊\n午", text(root, R.id.PaiPan_tvBaZiDay));
        assertEquals("日主", text(root, R.id.PaiPan_tvShiShenDay));
        assertEquals("天上火", text(root, R.id.PaiPan_tvNaYinDay));
        assertEquals("8", text(root, R.id.PaiPan_tvDaYunYear1));
        assertTrue(text(root, R.id.PaiPan_tvDaYunGanZhi1).startsWith("乙亥"));
        // 78 for the eighth period is 8 plus seven steps of ten years.
        assertEquals("78", text(root, R.id.PaiPan_tvDaYunYear8));
    }

    @Test
    public void fragmentCacheKeepsTheFirstPageMadeForAType() {
        // The cache is static, so it is cleared before and after to keep other tests from seeing
        // these entries.
        FragmentCache.clearCache();
        BaseBaziFragment first = FragmentCache.getFragment(7, FragmentFactory2.AVOIDANCE);
        assertTrue(first instanceof AvoidanceFragment);
        // Key 7 already holds the avoidance page, so the second argument is ignored and the same
        // instance comes back; key 8 is new and gets a strengths page.
        assertSame(first, FragmentCache.getFragment(7, FragmentFactory2.STRENGTHS));
        assertTrue(FragmentCache.getFragment(8, FragmentFactory2.STRENGTHS) instanceof StrengthsFragment);
        FragmentCache.clearCache();
    }
}
