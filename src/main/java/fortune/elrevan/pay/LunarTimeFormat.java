/*
 * Converts a solar Calendar to a lunar year, month, day and two-hour index by counting days from a
 * fixed base day, and formats lunar date-time text from string resources. toLunar first subtracts
 * whole lunar years, then months, inserting the leap month right after its same-numbered month. A
 * day inside a leap month is marked by adding 12 to the month. getTimeName remaps the boundary
 * time indexes before reading the resource array.
 */
package fortune.elrevan.pay;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

public class LunarTimeFormat {
    /**
     * Day zero of the count in toLunar; GregorianCalendar months start at 0, so 0 here is January,
     * and the instant is fixed in the default time zone at class load.
     */
    static long baseTimeMillis = new GregorianCalendar(1900, 0, 31).getTimeInMillis();

    public static String getTimeName(Context context, int lunarTime, boolean lateHour, boolean hideTime) {
        if (hideTime) {
            return "";
        }

        String[] lunarNumerals = context.getResources().getStringArray(R.array.oms_mmc_time);

        int lunarHourIndex = lunarTime;

        // Index 12 maps to 0 when lateHour is false, and 0 maps to 13 when it is true, so the
        // array needs at least 14 entries for that case; other indexes are used unchanged.
        if (!lateHour && lunarHourIndex == 12) {
            lunarHourIndex = 0;
        } else if (lateHour && lunarHourIndex == 0) {
            lunarHourIndex = 13;
        }
        return lunarNumerals[lunarHourIndex];
    }

    public static String formatLunarDateTime(Context context, Calendar calendar, boolean hideTime) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Lunar lunar = toLunar(calendar, false);

        String format;
        String lunarYear = lunar.getLunarYear() + context.getString(R.string.oms_mmc_year);
        String lunarMonth = Lunar.getLunarMonthString(context, lunar);
        String lunarDay = Lunar.getLunarDayString(context, lunar);
        // The time text comes from the hour of day, not from the lunar hour stored in lunar.
        String lunarTime = Lunar.getLunarTimeStringZaowan(context, hour, false);
        // With hideTime the result still ends with the separating space.
        if (hideTime)
            format = String.format("%s%s%s %s", lunarYear, lunarMonth, lunarDay, "");
        else {
            format = String.format("%s%s%s %s", lunarYear, lunarMonth, lunarDay, lunarTime);
        }
        return format;
    }

    public static Lunar toLunar(Calendar solarCalendar, boolean laterSubHour) {
        Calendar baseCalendar = Calendar.getInstance();
        baseCalendar.setTimeInMillis(baseTimeMillis);

        long deltaDays = LunarCalendar.daysBetween(baseCalendar, solarCalendar);

        int solarHour = solarCalendar.get(Calendar.HOUR_OF_DAY);
        // Odd hours are rounded up to pair them: hour 0 gives 0, hours 1 and 2 give 1, hours 21
        // and 22 give 11, and hour 23 gives 12.
        int lunarHour = solarHour % 2 == 0 ? solarHour / 2 : (solarHour + 1) / 2;
        // With laterSubHour, hour 23 is counted as the following day.
        if (laterSubHour && solarHour == 23)
            deltaDays += 1L;
        int year = 1900;
        int yearDays = LunarCalendar.getLunarYearDays(year);

        // Year advancing stops at 2100, so any later surplus of days stays in that year.
        while (year < 2100 && deltaDays >= yearDays) {
            deltaDays -= yearDays;
            year += 1;
            yearDays = LunarCalendar.getLunarYearDays(year);
        }

        int leapMonth = LunarCalendar.getLeapMonth(year);
        boolean hasLeapMonth = false;
        int lunarMonth = 1;

        int leapPending = 0;
        while (lunarMonth < 13 && deltaDays > 0) {
            int days;

            // The leap month's length is used only on the pass right after its same-numbered
            // regular month; every other pass uses the regular month length.
            if ((!hasLeapMonth) || (leapPending == 0)) {
                days = LunarCalendar.getLunarMonthDays(year, lunarMonth);
            } else {
                leapPending = 0;
                days = LunarCalendar.getLeapMonthDays(year);
            }

            if (deltaDays < days)
                break;

            deltaDays -= days;

            // 闰月紧跟在同号月之后，月份不前进
            if ((leapMonth == lunarMonth) && (!hasLeapMonth)) {
                // hasLeapMonth stops the leap month from being inserted a second time in the same
                // year.
                hasLeapMonth = true;
                leapPending = 1;
                continue;
            }

            lunarMonth += 1;
        }

        int finalMonth = lunarMonth;
        // If counting stopped inside the leap month, the month is reported as leapMonth + 12: with
        // leapMonth 4 and 10 days into the leap month, the result is month 16, day 11.
        if ((leapMonth > 0) && (finalMonth == leapMonth) && (hasLeapMonth)) {
            finalMonth += 12;
        }
        // deltaDays now holds the days already elapsed in the month, so the day of month is
        // deltaDays + 1.
        Lunar result = new Lunar(solarCalendar, year, finalMonth, (int) deltaDays + 1, lunarHour);
        return result;
    }
}
