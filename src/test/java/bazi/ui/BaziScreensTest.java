/*
 * Saves a person, Lin, born 2000-01-01 12:00, through ContactManager as the current record,
 * optionally with one bought service. The bazi screens are then launched under Robolectric and
 * read that record. The tests check that the home menu shows its entries and starts the chart
 * screens. They check the pillars, the ten-god dialog and the readings built from the chart.
 * Readings stay behind fufei_layout until a service with a matching name is on the record. The
 * year entry's label follows OnlineParams through YearConfig.
 */
package bazi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import oms.mmc.app.baziyunshi.R;
import app.calendar.YearConfig;
import app.fortune2.OnlineParams;
import data.bean.CommonFragmentItemBean;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import standin.Waits;

/** The bazi home menu, the natal chart it opens and a paid reading, for a stored person. */
@RunWith(RobolectricTestRunner.class)
public class BaziScreensTest {
    /**
     * These are the eleven home-menu entries, each of which must be visible with a person saved.
     */
    private static final int[] ENTRIES = {R.id.xiantian_mingpan_layout_main, R.id.bazi_mingyun_layout_main,
            R.id.dayun_liunian_layout_main, R.id.caiyun_fenxi_layout_main, R.id.shiye_fenxi_layout_main,
            R.id.jiankang_yangsheng_layout_main, R.id.hunlian_jianyi_layout_main, R.id.meinian_yunshi_layout_main,
            R.id.benyue_yuncheng_layout_main, R.id.meiri_yuncheng_layout_main, R.id.xingge_tezheng_layout_main};

    /** Saves Lin, born 2000-01-01 12:00, as the current person, with the given bought service. */
    private static void savePerson(String service) {
        // The record is stored under id p1. Saving again with the same id replaces it, which is
        // how a later test call adds a purchase.
        RecordModel record = People.record("p1", "Lin", "male", "20000101120000");
        if (service != null) {
            ServiceModel bought = new ServiceModel();
            bought.setOrderId("o1");
            // The service name is what unlocks a reading, as "ten_year_luck" and "keep_health" are
            // used below.
            bought.setName(service);
            bought.setParams(new JsonObject());
            ResultModel<ServiceModel> services = new ResultModel<>();
            services.setList(Collections.singletonList(bought));
            record.setServices(services);
        }
        ContactManager.get().saveRecord(record);
        // Marking p1 current is what makes every screen read Lin without any extras on the intent.
        ContactManager.get().saveCurrentId("p1");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsElevenEntriesAndPersonAndOpensTheNatalChart() {
        savePerson(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        for (int id : ENTRIES) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals("Lin", text(main.getWindow().getDecorView(), R.id.main_bottom_name_text));
        assertTrue(main.findViewById(R.id.person_info_layout).isShown());

        main.findViewById(R.id.xiantian_mingpan_layout_main).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(XiantianMingPanActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void natalChartShowsTheFourPillarsOfThePerson() {
        savePerson(null);
        XiantianMingPanActivity chart = Robolectric.buildActivity(XiantianMingPanActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = chart.getWindow().getDecorView();

        // 2000-01-01 12:00: year jimao (before lichun), month bingzi, day wuwu, hour wuwu.
        assertEquals("己\n卯", text(root, R.id.bazi_1_textView_xingtian_mingpan_graphic));
        assertEquals("丙\n子", text(root, R.id.bazi_2_textView_xingtian_mingpan_graphic));
        assertEquals("戊\n午", text(root, R.id.bazi_3_textView_xingtian_mingpan_graphic));
        assertEquals("戊\n午", text(root, R.id.bazi_4_textView_xingtian_mingpan_graphic));
        assertEquals("Lin", text(root, R.id.name_textView_xiantian_mingpan_graphic));

        // A tap on a ten-god cell explains what the ten gods are.
        root.findViewById(R.id.shishen_1_textView_xingtian_mingpan_graphic).performClick();
        // The dialog's content view holds a single TextView whose text starts with 十神.
        View info = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(((TextView) ((android.view.ViewGroup) info).getChildAt(0)).getText().toString().startsWith("十神"));
    }

    @Test
    public void luckPeriodReadingIsLockedUntilBought() {
        savePerson(null);
        ShiNianDayunActivity locked = Robolectric.buildActivity(ShiNianDayunActivity.class).setup().get();
        // Without a purchase, the lock layout shows and the paid list is hidden.
        assertEquals(View.VISIBLE, locked.findViewById(R.id.fufei_layout).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.lv_fragment_content_list).getVisibility());
        // The free part: the first luck period of a man of a yin year steps back from bingzi.
        assertTrue(text(locked.getWindow().getDecorView(), R.id.dayun_year_1_textView_dayun_liunian).startsWith("乙亥"));

        // The wealth reading keeps its text behind the same kind of gate.
        CaiYunFenXiActivity wealth = Robolectric.buildActivity(CaiYunFenXiActivity.class).setup().get();
        assertEquals(View.VISIBLE, wealth.findViewById(R.id.fufei_layout).getVisibility());
        assertEquals(View.GONE, wealth.findViewById(R.id.detail_content_layout).getVisibility());
        assertEquals(wealth.getString(com.velviria.lorneto.R.string.eightcharacters_fufei_lock), ((Button) wealth.findViewById(R.id.fufei_lock_btn)).getText().toString());

        // Saving p1 again with "ten_year_luck" swaps which view shows.
        savePerson("ten_year_luck");
        ShiNianDayunActivity paid = Robolectric.buildActivity(ShiNianDayunActivity.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.fufei_layout).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lv_fragment_content_list).getVisibility());
    }

    @Test
    public void healthReadingNamesAndMarksTheDayMastersElement() {
        savePerson("keep_health");
        JiankangYangshengActivity health = Robolectric.buildActivity(JiankangYangshengActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Lin's day master 戊 is earth: the reading names it and its icon is the pressed one.
        assertEquals(health.getString(R.string.eightcharacters_jiankang_yangsheng_message, "土"), text(health.getWindow().getDecorView(), R.id.yindao_or_end_text));
        // The day master's element is marked by loading its pressed drawable, which
        // getCreatedFromResId reveals.
        assertEquals(R.drawable.eightcharacters_health_earth_pressed, shadowOf(health.findViewById(R.id.jiankang_yangsheng_earth_imageView).getBackground()).getCreatedFromResId());
        // Each phase's art shows with a size, and the marked one and the other four all differ in colour.
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[] {R.id.jiankang_yangsheng_gold_imageView, R.id.jiankang_yangsheng_wood_imageView, R.id.jiankang_yangsheng_water_imageView, R.id.jiankang_yangsheng_fire_imageView, R.id.jiankang_yangsheng_earth_imageView}) {
            View phase = health.findViewById(id);
            // A positive height shows that each image was laid out with a size.
            assertTrue(phase.getHeight() > 0);
            // Pixel (0, 0) of each background is sampled. Five distinct values mean the marked
            // phase and the four others all differ.
            colours.add(((BitmapDrawable) phase.getBackground()).getBitmap().getPixel(0, 0));
        }
        assertEquals(5, colours.size());
    }

    @Test
    public void destinyEntryShowsThePersonsChart() {
        savePerson(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bazi_mingyun_layout_main).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        BaziMingyunActivity destiny = Robolectric.buildActivity(BaziMingyunActivity.class, started).setup().get();
        // The destiny screen started from the menu shows the same wu-wu day pillar.
        assertEquals("戊\n午", text(destiny.getWindow().getDecorView(), R.id.PaiPan_tvBaZiDay));
    }

    @Test
    public void yearFortuneShowsTheLuckPeriodAndStaysLocked() {
        savePerson(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.meinian_yunshi_layout_main).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        YunchengNextActivity year = Robolectric.buildActivity(YunchengNextActivity.class, started).setup().get();
        ListView list = year.findViewById(R.id.lv_fragment_content_list);
        // A four-digit year, then 年 and a space, make six characters, so substring(0, 6) covers
        // exactly that prefix.
        assertEquals(YearConfig.getInstance().getYear() + "年 ", ((CommonFragmentItemBean) list.getAdapter().getItem(0)).getContent().substring(0, 6));
        // Lin's second luck period, backward from bingzi, runs 2018 to 2027.
        assertEquals("甲戌运（2018年~2027年）", ((CommonFragmentItemBean) list.getAdapter().getItem(2)).getContent());
        // Only three rows are free; the rest stay behind the visible lock.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, year.findViewById(R.id.fufei_layout).getVisibility());
    }

    @Test
    public void yearEntryNamesTheOnlineParamsYearAndTheComingOneFromNovember() throws Exception {
        // Fetch the params anew: an earlier test's app may have left a fetch unfinished or another body loaded.
        for (String flag : new String[]{"loaded", "requesting"}) {
            // Clears the private loaded and requesting flags on the shared OnlineParams instance,
            // so loadYearConfig starts a new fetch instead of stopping early.
            java.lang.reflect.Field field = OnlineParams.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.set(OnlineParams.getInstance(), false);
        }
        YearConfig.getInstance().loadYearConfig();
        Calendar now = Calendar.getInstance();
        // MONTH counts from 0, so November and December give next year. In November 2024, for
        // example, 2025 is expected.
        int year = now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) >= Calendar.NOVEMBER ? 1 : 0);
        // The year is loaded asynchronously, so the test waits for it before opening the menu.
        Waits.until(() -> YearConfig.getInstance().getYear() == year, 500, 10, 0);
        savePerson(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The year-fortune entry shows the year followed by 年运程.
        assertEquals(year + "年运程", text(main.getWindow().getDecorView(), R.id.meinian_yunshi_layout_main));
    }

    @Test
    public void traitsSecondPageReadsTheBirthYearTexts() {
        savePerson(null);
        // Clearing the cache makes getFragment return the page made by this activity, not one left
        // over from an earlier test.
        FragmentFactory2.clearCache();
        XingGeTeZhengActivity traits = Robolectric.buildActivity(XingGeTeZhengActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = FragmentFactory2.getFragment(1).getView().findViewById(R.id.lv_fragment_content_list);
        // Born 2000-01-01, before lichun: a jimao year, the rabbit.
        assertEquals("属兔的你", ((CommonFragmentItemBean) list.getAdapter().getItem(1)).getTitle());
        assertTrue(((CommonFragmentItemBean) list.getAdapter().getItem(2)).getContent().length() > 0);
        // Finishing the activity ends it here, so its fragments are not left behind after the
        // test.
        traits.finish();
    }
}
