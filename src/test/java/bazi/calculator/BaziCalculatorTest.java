/*
 * Builds charts through BaziCalculator.calculate for a ContactWrapper wrapped in
 * ContactOrderChecker. The birthday is given as yyyyMMddHHmmss, so "20000101120000" means
 * 2000-01-01 12:00. The tests read the four pillars, the ten gods, the nayin and the first luck
 * period. A second calculator, oms.mmc.numerology, is checked to agree on the late zi hour.
 */
package bazi.calculator;

import static org.junit.Assert.assertEquals;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import bazi.pay.ContactOrderChecker;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/**
 * The natal chart of a stored person. 2000-01-01 12:00 lies before xiaohan (Jan 6) and lichun, so
 * it is in the zi month of the year jimao (1999: (1999-4) % 60 = 15); the month stem follows the
 * year stem (ji year: yin month bing-yin, zi month bing-zi); the day is wu-wu and the wu hour of a
 * wu day is wu-wu.
 */
@RunWith(RobolectricTestRunner.class)
public class BaziCalculatorTest {

    /**
     * Gender 1 is used for the man whose luck periods count backward; the other tests pass 0 where
     * the pillar does not depend on gender.
     */
    private static Bazi chart(String birthday, int gender) {
        ContactWrapper person = new ContactWrapper();
        person.setName("Lin");
        person.setGender(gender);
        person.setBirthday(birthday);
        return BaziCalculator.calculate(RuntimeEnvironment.getApplication(), new ContactOrderChecker(person), false);
    }

    @Test
    public void fourPillarsTenGodsAndLuckPeriodsOfAKnownDate() {
        Bazi bazi = chart("20000101120000", 1);
        String[] pillars = new String[4];
        // Each pillar prints its stem and branch on two lines. Removing the newline gives
        // two-character text such as "己卯".
        for (int i = 0; i < 4; i++) pillars[i] = bazi.getQianzaoKunzaos()[i].toString().replace("\n", "");
        assertEquals("己卯 丙子 戊午 戊午", String.join(" ", pillars));
        // The gods are relative to the day stem 戊. The year stem 己 is jie cai, the month stem 丙 is
        // pian yin, the day is the master itself, and the hour stem 戊 is bi jian.
        assertEquals("劫财 偏印 日主 比肩", String.join(" ", bazi.getShishens()));
        assertEquals("天上火", bazi.getNayins()[2]);
        // A man of a yin year counts back from the month pillar; 25 days back to daxue (Dec 7) make 8 years.
        assertEquals("乙亥", bazi.getDayunCyclicaYears()[0].toString().substring(0, 2));
        assertEquals(8, bazi.getDayunAges()[0]);
    }

    @Test
    public void yearPillarTurnsAtLichunNotAtNewYear() {
        // 3 February 2024 is before the start of spring, so it keeps gui-mao. 5 February is after
        // it and gets jia-chen.
        assertEquals("癸卯", chart("20240203120000", 1).getQianzaoKunzaos()[0].toString().replace("\n", ""));
        assertEquals("甲辰", chart("20240205120000", 1).getQianzaoKunzaos()[0].toString().replace("\n", ""));
        // 2024-02-10 is 8806 days after the wu-wu day 2000-01-01: (54 + 8806) % 60 = 40, jia-chen.
        assertEquals("甲辰", chart("20240210120000", 0).getQianzaoKunzaos()[2].toString().replace("\n", ""));
    }

    @Test
    public void anHourAfter23IsTheNextDaysZiHour() {
        // 23:30 on the wu-wu day 2000-01-01 keeps its day; its zi hour is the ji day's: jia-zi.
        Bazi bazi = chart("20000101233000", 1);
        assertEquals("戊午", bazi.getQianzaoKunzaos()[2].toString().replace("\n", ""));
        assertEquals("甲子", bazi.getQianzaoKunzaos()[3].toString().replace("\n", ""));
        Calendar late = Calendar.getInstance();
        late.clear();
        late.set(2000, Calendar.JANUARY, 1, 23, 30);
        // The numerology Lunar class, called with a null context, reaches the same jia-zi hour as
        // BaziCalculator.
        assertEquals("甲子", Lunar.getLunarTimeGanzhi(null, LunarCalendar.solarToLunar(late)));
    }
}
