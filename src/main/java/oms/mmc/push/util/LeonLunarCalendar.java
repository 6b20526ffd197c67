/*
 * Converts a Gregorian date into the Lunar holder by way of ICU's ChineseCalendar fields.
 */
package oms.mmc.push.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Solar date to lunar date, on the platform's Chinese calendar; a leap month is given as month + 12. */
public class LeonLunarCalendar {
    public static Lunar solarToLundar(int year, int month, int day) {
        // Takes the month 1-based and turns it into Calendar's 0-based month.
        Calendar solar = new GregorianCalendar(year, month - 1, day);
        ChineseCalendar chinese = new ChineseCalendar(solar.getTime());
        // ICU months are 0-based, so 1 is added. A leap month gets another 12, so a leap fourth
        // month (MONTH 3) becomes 16.
        int lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1 + (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? 12 : 0);
        Lunar lunar = new Lunar();
        lunar.set(solar, chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunarMonth, chinese.get(ChineseCalendar.DAY_OF_MONTH));
        return lunar;
    }
}
