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
}
