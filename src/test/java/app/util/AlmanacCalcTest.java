/*
 * Checks AlmanacCalc's day data against known dates. Pillars come back as stem and branch joined
 * by "#", and lists are joined with "#" as well. LunarConverter is used alongside it for the hour
 * pillar and for the solar date of a lunar new year. HuangLiUtils is checked to give today's yi
 * and ji lists from the same almanac.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.lorneto.HuangLiUtils;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarConverter;
import com.velviria.huangli.bean.AlmanacData;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The almanac the day pages, the daily fortune and the auspicious dates rest on, computed from the date. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacCalcTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes a 1-based month and clears the calendar first, so minutes, seconds and milliseconds
     * are zero. For example, at(2024, 2, 10, 12) is 10 Feb 2024 at exactly 12:00.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c;
    }

    @Test
    public void lunarNewYear2024() {
        AlmanacData ad = AlmanacCalc.getAlmanacData(context, at(2024, 2, 10, 12), false);
        assertEquals("甲#辰", ad.cyclicalYearStr);
        assertEquals("丙#寅", ad.cyclicalMonthStr);
        assertEquals("甲#辰", ad.cyclicalDayStr);
        assertEquals("正月初一", ad.lunarDateStr);
        assertEquals("星期六", ad.weekCNStr);
        // 寅 month, 辰 day: 满; 金匮 keeps the day on the yellow path.
        assertEquals("满日", ad.jianChuStr);
        assertEquals("黄道吉日", ad.huangdaoStr);
        assertEquals("甲辰覆灯火", ad.nayinwuxingStr);
        assertEquals("祈福#祭祀#开市#交易#纳财#入宅", ad.yidata);
        assertEquals("龙日冲狗(戊戌)", ad.animalzcStr);
        // shichenxiongji has one mark per two-hour period. On this day six of the twelve are
        // marked 1.
        assertEquals(12, ad.shichenxiongji.length);
        int yellow = 0;
        for (int mark : ad.shichenxiongji) if (mark == 1) yellow++;
        assertEquals(6, yellow);
        // Noon falls in the wu hour, and on a jia day that hour is geng-wu.
        assertEquals("庚午", Lunar.getCyclicalString(LunarConverter.solarToLunar(at(2024, 2, 10, 12)).getCyclicalTime()));
    }

    @Test
    public void yearPillarChangesAtStartOfSpring() {
        // 20 January is before the start of spring, so the year is still gui-mao. By 5 February it
        // is jia-chen, although lunar new year only comes on 10 February.
        assertEquals("癸#卯", AlmanacCalc.getAlmanacData(context, at(2024, 1, 20, 12)).cyclicalYearStr);
        assertEquals("甲#辰", AlmanacCalc.getAlmanacData(context, at(2024, 2, 5, 12)).cyclicalYearStr);
        Calendar newYear = LunarConverter.lunarToSolar(2024, 1, 1, 0);
        assertEquals(2024, newYear.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, newYear.get(Calendar.MONTH));
        assertEquals(10, newYear.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void todaysYiJiTextMatchesTheAlmanac() {
        String[] text = HuangLiUtils.getHuangLiText(context);
        AlmanacData today = AlmanacCalc.getAlmanacData(context, Calendar.getInstance());
        // getHuangLiText gives the same yi and ji lists with "、" in place of "#". Index 0 holds yi
        // and index 1 holds ji.
        assertEquals(today.yidata.toString().replace("#", "、"), text[0]);
        assertEquals(today.jidata.toString().replace("#", "、"), text[1]);
        assertTrue(text[0].length() > 0 && text[1].length() > 0);
    }

    @Test
    public void hourFrom23IsTheNextDaysZiHour() {
        // 23:00 on the jia-chen day 2024-02-10 keeps its day; its zi hour is the yi-si day's: bing-zi.
        Lunar late = LunarConverter.solarToLunar(at(2024, 2, 10, 23));
        assertEquals("甲辰", Lunar.getCyclicalString(late.getCyclicalDay()));
        assertEquals("丙子", Lunar.getCyclicalString(late.getCyclicalTime()));
    }
}
