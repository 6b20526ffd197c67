/*
 * Converts between Calendar instants and lunar dates through ICU's ChineseCalendar. It subtracts
 * 2637 from its extended year and encodes a leap month as month + 12, both ways. solarToLunar
 * builds Lunar objects. lunarDate builds a ChineseCalendar from lunar fields in the default time
 * zone, and the solar-date, leap-month and month-length queries all go through it. daysBetween
 * counts local calendar days and is also Lunar's base for the day pillar; the text helpers turn
 * numbers into Chinese month, day and hour names.
 */
package oms.mmc.numerology;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Locale;

/** Solar to lunar conversion on the platform's Chinese calendar. */
public class LunarCalendar {

    public static Lunar solarToLunar(Calendar solar) {
        // The Chinese calendar uses the solar calendar's own zone, so the lunar day changes at
        // that zone's local midnight.
        ChineseCalendar chinese = new ChineseCalendar(TimeZone.getTimeZone(solar.getTimeZone().getID()), Locale.getDefault());
        chinese.setTimeInMillis(solar.getTimeInMillis());
        // Extended year 1 is 2637 BC, so 4661 is the lunar year that starts in 2024.
        int year = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        int month = chinese.get(ChineseCalendar.MONTH) + 1;
        // ICU's MONTH is 0-based and the leap flag is separate; e.g. a leap fifth month gives 4 +
        // 1 + 12 = 17.
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) month += 12;
        int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        // Two-hour period from the solar hour: 23 and 0 give 0, 1 and 2 give 1, 21 and 22 give 11.
        int time = (solar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        // A clone, so later changes to the caller's calendar don't move this Lunar's solar date.
        return new Lunar((Calendar) solar.clone(), year, month, day, time);
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static long daysBetween(Calendar start, Calendar end) {
        // Adding each calendar's zone and daylight offset turns the instant into local wall-clock
        // millis, so whole days count the local midnights crossed; e.g. 23:00 to 01:00 the next
        // day gives 1.
        long offsetStart = start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long offsetEnd = end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        // floorDiv keeps instants before the epoch on the right day instead of rounding toward
        // zero.
        return Math.floorDiv(end.getTimeInMillis() + offsetEnd, 86400000L)
                - Math.floorDiv(start.getTimeInMillis() + offsetStart, 86400000L);
    }

    public static Lunar toLunar(Calendar solar) {
        return solarToLunar(solar);
    }

    /** The solar calendar of a lunar date (a leap month as month + 12). */
    public static Calendar lunarToCalendar(int year, int month, int day) {
        return lunarToSolar(year, month, day);
    }

    public static Lunar fromCalendar(Calendar solar) {
        return solarToLunar(solar);
    }

    private static ChineseCalendar lunarDate(int year, int month, int day) {
        // Uses the default zone, unlike solarToLunar, and clear() zeroes the time fields, so the
        // result falls at local midnight.
        ChineseCalendar chinese = new ChineseCalendar(TimeZone.getTimeZone(java.util.TimeZone.getDefault().getID()), Locale.getDefault());
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
        // Unpacks month + 12 into a 0-based month and the leap flag.
        chinese.set(ChineseCalendar.MONTH, (month > 12 ? month - 12 : month) - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, month > 12 ? 1 : 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day);
        return chinese;
    }

    /** The solar date of a lunar date (a leap month as month + 12). */
    public static Calendar lunarToSolar(int year, int month, int day) {
        Calendar solar = Calendar.getInstance();
        solar.setTime(lunarDate(year, month, day).getTime());
        return solar;
    }

    /** The solar date and hour of a lunar date (a leap month as month + 12). */
    public static Calendar createCalendar(int year, int month, int day, int hour) {
        Calendar solar = lunarToSolar(year, month, day);
        // lunarToSolar gives local midnight, so only the hour is set and the minutes stay 0.
        solar.set(Calendar.HOUR_OF_DAY, hour);
        return solar;
    }

    /** The leap month of a lunar year (1-12), or 0 when it has none. */
    public static int getLeapMonth(int year) {
        ChineseCalendar chinese = lunarDate(year, 1, 1);
        // Steps one month at a time from month 1 until the extended year changes; the first month
        // flagged leap is returned as 1–12.
        while (chinese.get(ChineseCalendar.EXTENDED_YEAR) == year + 2637) {
            if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) return chinese.get(ChineseCalendar.MONTH) + 1;
            chinese.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** Days in a lunar month (a leap month as month + 12). */
    public static int getMonthDays(int year, int month) {
        // The actual maximum of DAY_OF_MONTH is the real length of that lunar month, 29 or 30.
        return lunarDate(year, month, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    private static String hourText(int lunarTime, boolean unknownHour) {
        // lunarTime must be 0–11, since it indexes ZHI.
        return unknownHour ? "未知时辰" : ZHI.charAt(lunarTime) + "时";
    }

    /** The lunar date of a solar time as text, e.g. "1990年闰五月初八 子时"; "未知时辰" when the hour is not known. */
    public static String getLunarDateString(android.content.Context context, Calendar solar, boolean unknownHour) {
        Lunar lunar = solarToLunar(solar);
        return lunar.getLunarYear() + "年" + monthText(lunar.getLunarMonth()) + dayText(lunar.getLunarDay()) + " "
                + hourText(lunar.getLunarTime(), unknownHour);
    }

    /** "正月" ... "腊月", "闰" before a leap month (month + 12). */
    static String monthText(int month) {
        // (month − 1) % 12 maps a leap month back; e.g. 17 gives index 4, 五, with 闰 before it.
        return (month > 12 ? "闰" : "") + MONTH_NAMES[(month - 1) % 12] + "月";
    }

    /** "初一" ... "三十". */
    static String dayText(int day) {
        // Multiples of ten need their own text, because day % 10 − 1 would be −1 below.
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // The tens pick the prefix and the units the numeral: 8 gives 初八, 15 gives 十五, 23 gives
        // 廿三.
        return DAY_TENS[day / 10] + DIGITS.charAt(day % 10 - 1);
    }

    /** Days in a lunar year, its leap month included. */
    public static int getLunarYearDays(int year) {
        // Both ends are lunar new year at local midnight, so the count is exact whole days, leap
        // month included.
        return (int) daysBetween(lunarToSolar(year, 1, 1), lunarToSolar(year + 1, 1, 1));
    }

    /** Days in an ordinary (not leap) month of a lunar year. */
    public static int getLunarMonthDays(int year, int month) {
        return getMonthDays(year, month);
    }

    /** Days in the leap month of a lunar year, 0 when it has none. */
    public static int getLeapMonthDays(int year) {
        int leap = getLeapMonth(year);
        // The leap month is passed as leap + 12, so getMonthDays measures the leap copy, not the
        // ordinary month of the same number.
        return leap == 0 ? 0 : getMonthDays(year, leap + 12);
    }

    /** The solar date as text, e.g. "1990年6月1日 8时"; "未知时辰" when the hour is not known. */
    public static String getSolarDateString(android.content.Context context, Calendar solar, boolean unknownHour) {
        // Calendar.MONTH is 0-based, hence the + 1.
        return solar.get(Calendar.YEAR) + "年" + (solar.get(Calendar.MONTH) + 1) + "月" + solar.get(Calendar.DAY_OF_MONTH) + "日 "
                + (unknownHour ? "未知时辰" : solar.get(Calendar.HOUR_OF_DAY) + "时");
    }
}
