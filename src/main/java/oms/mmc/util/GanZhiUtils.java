/*
 * Works on the sixty-pair stem and branch cycle, using the two index strings below: ten stems and
 * twelve branches in cycle order. zhiOptionsFor relies only on index parity. timesFor searches
 * real dates by asking Lunar and LunarCalendar for the pillars of candidate days, then keeps those
 * whose four pillars all match.
 */
package oms.mmc.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/** Four-pillar (gan/zhi) lookups: the branches a stem pairs with, and the times that match four pillars. */
public class GanZhiUtils {
    /**
     * Cycle order matters, because indexOf positions give both the parity and the hour index.
     */
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /** A stem pairs only with branches of the same parity in the sixty cycle. */
    public static List<String> zhiOptionsFor(String gan) {
        List<String> options = new ArrayList<>();
        // An unknown stem counts as index 0. An even stem gets branches 0, 2, …, 10 and an odd one
        // gets 1, 3, …, 11.
        int parity = Math.max(0, GAN.indexOf(gan)) % 2;
        for (int i = parity; i < 12; i += 2) options.add(String.valueOf(ZHI.charAt(i)));
        return options;
    }

    /** Start times (ms) of the two-hour periods from 1901 to 2099 whose four pillars are the ones given. */
    public static List<Long> timesFor(Context context, String yearGan, String yearZhi, String monthGan,
            String monthZhi, String dayGan, String dayZhi, String hourGan, String hourZhi) {
        List<Long> times = new ArrayList<>();
        int hourIndex = ZHI.indexOf(hourZhi);
        // An unknown hour branch gives no times.
        if (hourIndex < 0) return times;
        Calendar day = Calendar.getInstance();
        day.clear();
        // Branch index i starts at hour 2 × i; index 3, for example, starts at 06:00.
        day.set(1901, Calendar.JANUARY, 1, hourIndex * 2, 0);
        String dayPillar = dayGan + dayZhi;
        // Steps day by day, at most 60 days, to the first date with the wanted day pillar. Since
        // the day pillar cycles every 60 days, a pillar that never appears here cannot match later
        // either.
        for (int i = 0; i < 60 && !Lunar.getLunarDayGanzhi(context, LunarCalendar.solarToLunar(day)).equals(dayPillar); i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<String> wanted = Arrays.asList(yearGan + yearZhi, monthGan + monthZhi, dayPillar, hourGan + hourZhi);
        while (day.get(Calendar.YEAR) < 2100) {
            Lunar lunar = LunarCalendar.solarToLunar(day);
            List<String> pillars = Arrays.asList(Lunar.getLunarYearGanzhi(context, lunar), Lunar.getLunarMonthGanzhi(context, lunar),
                    Lunar.getLunarDayGanzhi(context, lunar), Lunar.getLunarTimeGanzhi(context, lunar));
            // All four pillars must match, in year, month, day, hour order.
            if (pillars.equals(wanted)) times.add(day.getTimeInMillis());
            // Only every sixtieth day can carry the same day pillar. Up to 2100 that is about 199
            // × 365.25 / 60 ≈ 1211 checks.
            day.add(Calendar.DAY_OF_MONTH, 60);
        }
        return times;
    }
}
