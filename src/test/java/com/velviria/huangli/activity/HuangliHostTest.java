/*
 * Checks the almanac day page as reached two ways. One is clicking the hub's tab and zeri entry in
 * MainActivity and building HuangliActivity from the intent it starts; the other passes a
 * timestamp in ext_data directly. open builds each activity and idles the main looper so posted
 * view updates land before any text is read. The second path follows the yi row into
 * HuangliDetailActivity and checks day, date, lunar date, clash and lucky signs for that fixed
 * day.
 */
package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.lorneto.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The almanac day page in its hosts: the hub's entry shows today; a passed day shows that day, and its yi row opens the same day. */
@RunWith(RobolectricTestRunner.class)
public class HuangliHostTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void hubEntryShowsTodayAndAPassedDayShowsThatDay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab and idling lets its page build before its zeri entry is clicked.
        main.findViewById(com.velviria.lorneto.R.id.fslp_fs_tab_radiobtn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(com.velviria.lorneto.R.id.MainCompass_ivZeRi).performClick();
        HuangliActivity today = open(HuangliActivity.class, shadowOf(main).getNextStartedActivity());
        // The expected day comes from the JVM clock, since the page opened without an extra shows
        // today.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(today, R.id.huangli_top_day));
        assertEquals(View.VISIBLE, today.findViewById(R.id.huangli_zeri).getVisibility());

        // 2024-02-10, a 甲辰 day: its clash is 戊戌, its lucky signs 鸡 猴 鼠
        Calendar day = Calendar.getInstance();
        // Noon keeps the calendar day fixed even when a timezone offset shifts the timestamp by
        // some hours.
        day.set(2024, Calendar.FEBRUARY, 10, 12, 0, 0);
        HuangliActivity given = open(HuangliActivity.class, new Intent().putExtra("ext_data", day.getTimeInMillis()));
        given.findViewById(R.id.huangli_yi_tv).performClick();
        Intent yi = shadowOf(given).getNextStartedActivity();
        assertEquals(HuangliDetailActivity.class.getName(), yi.getComponent().getClassName());
        HuangliDetailActivity detail = open(HuangliDetailActivity.class, yi);
        assertEquals("10", text(detail, R.id.huangli_top_day));
        assertTrue(text(detail, R.id.huangli_top_date).startsWith("2024/02"));
        assertEquals("正月初一", text(detail, R.id.huangli_top_lunar));
        assertEquals("龙日冲狗(戊戌)", text(detail, R.id.huangli_animal_top));
        assertEquals("鸡 猴 鼠", text(detail, R.id.huangli_luck_shengxiao));
        // The zeri entry shows on the today page but is gone on the detail page.
        assertEquals(View.GONE, detail.findViewById(R.id.huangli_zeri).getVisibility());
    }
}
