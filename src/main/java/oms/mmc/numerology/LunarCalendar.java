package oms.mmc.numerology;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/** Solar to lunar conversion on the platform's Chinese calendar. */
public class LunarCalendar {

    public static Lunar solarToLunar(Calendar solar) {
        ChineseCalendar chinese = new ChineseCalendar(solar.getTime());
        // Extended year 1 is 2637 BC, so 4661 is the lunar year that starts in 2024.
        int year = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        int month = chinese.get(ChineseCalendar.MONTH) + 1;
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) month += 12;
        int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        int time = (solar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        return new Lunar((Calendar) solar.clone(), year, month, day, time);
    }

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static long daysBetween(Calendar start, Calendar end) {
        long offsetStart = start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
        long offsetEnd = end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
        return Math.floorDiv(end.getTimeInMillis() + offsetEnd, 86400000L)
                - Math.floorDiv(start.getTimeInMillis() + offsetStart, 86400000L);
    }

    public static Lunar fromCalendar(Calendar solar) {
        return solarToLunar(solar);
    }

    private static ChineseCalendar lunarDate(int year, int month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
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

    /** The leap month of a lunar year (1-12), or 0 when it has none. */
    public static int getLeapMonth(int year) {
        ChineseCalendar chinese = lunarDate(year, 1, 1);
        while (chinese.get(ChineseCalendar.EXTENDED_YEAR) == year + 2637) {
            if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) return chinese.get(ChineseCalendar.MONTH) + 1;
            chinese.add(ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** Days in a lunar month (a leap month as month + 12). */
    public static int getMonthDays(int year, int month) {
        return lunarDate(year, month, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }
}
