/*
 * Derives the monthly text keys from one number: the shishenIndex of the birth day pillar's stem
 * against the stem of the shown lunar month's pillar. Each public key method adds a prefix or
 * suffix to that number. getHeaderTexts separately builds the month label and its solar span.
 */
package fortune;

import android.content.Context;

import java.util.Calendar;

import bazi.calculator.BaziCalculator;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

/** Keys of the monthly fortune texts: the birth chart against the month chosen. */
public class LiuyueUtils {

    private static int[] birth(Lunar birthLunar) {
        return BaziCalculator.pillars(birthLunar.getSolar());
    }

    /** Pillar of the middle of the lunar month shown. */
    private static int month(Lunar month) {
        Calendar mid = LunarCalendar.lunarToSolar(month.getLunarYear(), month.getLunarMonth(), 15);
        // Day 15 fixes one day per lunar month, so every day of the month shown gives the same
        // pillar.
        return BaziCalculator.pillars(mid)[1];
    }

    /** Ten god of the month stem seen from the day master. */
    private static int relation(Lunar birthLunar, Lunar monthLunar) {
        // A pillar's stem is taken as its value mod 10, from the birth day pillar (index 2) and
        // from the month pillar.
        return BaziCalculator.shishenIndex(birth(birthLunar)[2] % 10, month(monthLunar) % 10);
    }

    public static int getCaiyunIndex(Lunar birthLunar, Lunar monthLunar) {
        return relation(birthLunar, monthLunar);
    }

    public static String getGanqingKey(Lunar birthLunar, Lunar monthLunar) {
        return "gq" + relation(birthLunar, monthLunar);
    }

    public static String getZhangbeiKey(Lunar birthLunar, Lunar monthLunar) {
        return "zb" + relation(birthLunar, monthLunar);
    }

    public static String getZinvKey(Lunar birthLunar, Lunar monthLunar) {
        return "zn" + relation(birthLunar, monthLunar);
    }

    public static String getZhengtiKey(Lunar birthLunar, Lunar monthLunar, int gender) {
        // The leading "" makes + concatenate: relation 3 with gender 1 gives "31", not 4.
        return "" + relation(birthLunar, monthLunar) + gender;
    }

    /** The lunar month shown and the solar days it covers. */
    public static String[] getHeaderTexts(Context context, Lunar lunar) {
        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth();
        Calendar first = LunarCalendar.lunarToSolar(year, month, 1);
        // getMonthDays gives the last day number, so the span ends on the month's final solar
        // date.
        Calendar last = LunarCalendar.lunarToSolar(year, month, LunarCalendar.getMonthDays(year, month));
        // Months above 12 are leap months labelled month - 12, so 16 gives "闰4月"; the raw value
        // still goes to the calendar calls above.
        String monthText = "农历" + year + "年" + (month > 12 ? "闰" + (month - 12) : String.valueOf(month)) + "月";
        String solarText = (first.get(Calendar.MONTH) + 1) + "月" + first.get(Calendar.DAY_OF_MONTH) + "日-"
                + (last.get(Calendar.MONTH) + 1) + "月" + last.get(Calendar.DAY_OF_MONTH) + "日";
        return new String[]{monthText, solarText};
    }
}
