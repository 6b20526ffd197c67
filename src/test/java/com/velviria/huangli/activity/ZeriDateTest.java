/*
 * Exercises ZeriDateActivity with both of its sources: a marriage type reached through the
 * chooser's marriage section, and other types passed directly as a ZeriType in ext_data. rowsOf
 * polls the result RecyclerView, idling the main looper and sleeping between tries, until its
 * adapter holds data, so server pages and on-device computation both get time to finish. The tests
 * check each row's matter, timestamp and clash format, open a row's detail and its share card, and
 * read the birth panel with a preference set beforehand. The last test calls the fragment's lunar
 * formatter directly.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import app.almanac.zeri.ZeriFragment;

/**
 * The date list of a picked type: marriage comes page by page from the server, the other types are
 * computed on the device from the almanac; each listed day suits the matter, and a picked day opens
 * its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeriDateTest {

    @SuppressWarnings("unchecked")
    private static List<ResultData.Item> rowsOf(ZeriDateActivity activity) {
        RecyclerView list = activity.findViewById(R.id.alc_zeri_date_rv);
        // Up to 200 tries of 50 ms give about ten seconds; real sleep lets background threads
        // progress, not only looper tasks. After the last try it returns whatever data exists,
        // possibly empty, so the callers' assertions report a timeout.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (list.getAdapter() != null && !((BaseQuickAdapter<ResultData.Item, ?>) list.getAdapter()).getData().isEmpty()) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return ((BaseQuickAdapter<ResultData.Item, ?>) list.getAdapter()).getData();
    }

    @Test
    public void pickedMarriageListsTheServersDates() {
        ZeRiMainActivity chooser = Robolectric.buildActivity(ZeRiMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView sections = chooser.findViewById(R.id.almanac_zeri_main_recycler);
        // the marriage section (after the header and the frequently used one) starts with 结婚
        sections.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        RecyclerView types = sections.getLayoutManager().findViewByPosition(2).findViewById(R.id.almanac_zeri_tab_item_recycler);
        types.getLayoutManager().findViewByPosition(0).performClick();
        Intent started = shadowOf(chooser).getNextStartedActivity();

        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, started).setup().get();
        List<ResultData.Item> rows = rowsOf(activity);

        assertEquals(10, rows.size());
        // The header says what the matter is.
        assertTrue(((TextView) activity.findViewById(R.id.alc_zeri_date_type_desc_text)).getText().toString().contains("婚礼"));
        for (ResultData.Item item : rows) {
            assertEquals("结婚", item.yi);
            assertTrue(item.timeStamp > 0);
        }
        RecyclerView list = activity.findViewById(R.id.alc_zeri_date_rv);
        // The first data row sits at position 1, so position 0 of this adapter is a header row.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertEquals(rows.get(0).day, ((TextView) first.findViewById(R.id.alc_zeri_result_item_day_text)).getText().toString());
        // Its clash reads as the computed rows': the sign with its pillar.
        assertTrue(rows.get(0).noAnaimal.matches("[鼠牛虎兔龙蛇马羊猴鸡狗猪]\\([甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]\\)"));
        // The row shows the same clash text with 冲 in front.
        assertEquals("冲" + rows.get(0).noAnaimal, ((TextView) first.findViewById(R.id.alc_zeri_result_item_huibi_desc)).getText().toString());

        // A picked date opens its detail: good hours, directions and clash, and a share card.
        first.performClick();
        Intent picked = shadowOf(activity).getNextStartedActivity();
        // The detail is another ZeriDateActivity, built from the intent the row click starts.
        ZeriDateActivity detail = Robolectric.buildActivity(ZeriDateActivity.class, picked).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout parts = detail.findViewById(R.id.almanac_zeri_bottom_container);
        assertEquals(3, parts.getChildCount());
        detail.findViewById(R.id.almanac_zeri_share_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZeriShareActivity.class.getName(), share.getComponent().getClassName());
        // The detail and its card score the day for 嫁娶, as its row did.
        assertEquals(rows.get(0).score, share.getIntExtra("ext_data_3", -1));
    }

    @Test
    public void otherTypesAreComputedHere() {
        ZeriType type = new ZeriType(0, "搬家");
        Intent intent = new Intent().putExtra("ext_data", type);
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, intent).setup().get();
        List<ResultData.Item> rows = rowsOf(activity);

        // Three months ahead hold a 成 day (搬家 among its yi) every twelve days.
        assertTrue(rows.size() > 5);
        for (ResultData.Item item : rows) {
            assertEquals("搬家", item.yi);
            // the row's clash: the clashing sign and its pillar
            assertTrue(item.noAnaimal, item.noAnaimal.matches("[鼠牛虎兔龙蛇马羊猴鸡狗猪]\\([甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]\\)"));
        }
    }

    @Test
    public void birthPanelNamesTheLifeGroup() {
        // apply updates the in-memory preferences at once, so the activity built next already
        // reads the flag as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("alc_zeri", Context.MODE_PRIVATE).edit().putBoolean("key_zeri_is_open_birth", true).apply();
        ZeriType type = new ZeriType(0, "搬家");
        // isDouble asks the page for two birth dates, which the man's panel read below needs.
        type.isDouble = true;
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, new Intent().putExtra("ext_data", type)).setup().get();
        // Called only to wait until the list has loaded, by which time the panel is filled.
        rowsOf(activity);
        // The man's default birth year 1990 gives the kan gua, of the east group.
        assertTrue(((TextView) activity.findViewById(R.id.almanac_zeri_result_man_message)).getText().toString().contains("东四命"));
    }

    @Test
    public void lunarDatesOfALeapYearNameTheirOwnMonth() {
        ZeriDateActivity activity = Robolectric.buildActivity(ZeriDateActivity.class, new Intent().putExtra("ext_data", new ZeriType(0, "搬家"))).setup().get();
        // The fragment is taken as the first in the activity's manager, and formatLunarDate is
        // called on it directly.
        ZeriFragment fragment = (ZeriFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Calendar date = Calendar.getInstance();
        // 2023 has a leap second month, from 22 March to 19 April.
        date.set(2023, Calendar.MARCH, 10);
        // 10 March is before the leap month starts, so it is still in the regular second month.
        assertEquals("2023年二月十九", fragment.formatLunarDate(date));
        date.set(2023, Calendar.APRIL, 1);
        // 1 April falls inside the leap month, so the month name carries 闰.
        assertEquals("2023年闰二月十一", fragment.formatLunarDate(date));
        date.set(2023, Calendar.MAY, 1);
        // Once the leap month has ended, 1 May counts in the third month.
        assertEquals("2023年三月十二", fragment.formatLunarDate(date));
    }
}
