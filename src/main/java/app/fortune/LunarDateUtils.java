/*
 * Turns lunar months into solar date ranges and strings using LunarCalendar. formatDateRange
 * converts the first day of a lunar month to a solar Calendar and adds the month's length to reach
 * the first day of the next month. It then formats the pair as start~end, and the format helpers
 * step the end back one day. resolveDate picks the previous, current or next lunar month, or the
 * month of a given date, builds that range, and parses the start date back out of the text into a
 * Calendar.
 */
package app.fortune;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;

public class LunarDateUtils {

    public static String formatMonthDay(Calendar c, boolean isEnd) {
        if (isEnd) {
            // The end handed in is the day after the month, so stepping back one day gives the
            // month's last day; this changes the Calendar passed in.
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        int monthA = c.get(Calendar.MONTH) + 1;
        int dateA = c.get(Calendar.DAY_OF_MONTH);
        return String.format("%d.%d", monthA, dateA);
    }

    public static StringBuilder formatDateRange(int nowMonth, int nowYear, boolean isPreMonth) {
        StringBuilder date = new StringBuilder();
        // Month numbers above 12 are reduced by 12, so 13 maps to 1 with the year unchanged.
        int month = nowMonth > 12 ? nowMonth - 12 : nowMonth;
        Calendar start = LunarCalendar.lunarToSolar(nowYear, month, 1);
        // A second conversion gives a separate Calendar, so moving end does not move start.
        Calendar end = LunarCalendar.lunarToSolar(nowYear, month, 1);
        // Example: a 30-day lunar month that starts on a solar 10 March reaches 9 April after
        // adding 30 days. The format helpers step that back to 8 April, giving 3.10~4.8 in the
        // short form.
        end.add(Calendar.DAY_OF_MONTH, LunarCalendar.getLunarMonthDays(nowYear, month));
        String startDate;
        String endDate;
        // false selects the year-month-day form with no zero padding; true selects the shorter
        // month.day form.
        if (!isPreMonth) {
            startDate = formatFullDate(start, false);
            endDate = formatFullDate(end, true);
            date.append(startDate + "~" + endDate);
        } else {
            startDate = formatMonthDay(start, false);
            endDate = formatMonthDay(end, true);
            date.append(startDate + "~" + endDate);
        }
        return date;
    }

    public static String formatFullDate(Calendar c, boolean isEnd) {
        if (isEnd) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        int monthA = c.get(Calendar.MONTH) + 1;
        int dateA = c.get(Calendar.DAY_OF_MONTH);
        return String.format("%d-%d-%d", c.get(Calendar.YEAR), monthA, dateA);
    }

    public static Calendar resolveDate(int month, Calendar date) {
        Calendar calendar = Calendar.getInstance();
        StringBuilder timeStr = null;
        Lunar lunar;
        // -1 and 1 step back or forward from the given date's lunar month, 0 uses today's month,
        // and 2 uses the given date's own month. Any other value leaves timeStr null and returns
        // the current moment.
        switch (month) {
            case -1: // 上月
                timeStr = previousLunarMonthRange(date);
                break;
            case 0: // 本月
                lunar = LunarCalendar.solarToLunar(calendar);
                timeStr = formatDateRange(lunar.getLunarMonth(), lunar.getLunarYear(), false);
                break;
            case 1: // 下月
                timeStr = nextLunarMonthRange(date);
                break;
            case 2: // 所给日期所在月
                lunar = LunarCalendar.solarToLunar(date);
                timeStr = formatDateRange(lunar.getLunarMonth(), lunar.getLunarYear(), false);
                break;
        }
        if (timeStr == null) return calendar;
        String[] timeStrs = timeStr.toString().split("~");
        // Only the start half is parsed. Every call in resolveDate passes false, so the text is in
        // year-month-day form with the month at position 1 and the day at 2.
        String trueTime = timeStrs[0];
        String[] dates = trueTime.split("-");
        // The time-of-day fields keep the values of the moment this Calendar was created.
        calendar.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dates[2]));
        calendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));
        return calendar;
    }

    private static StringBuilder nextLunarMonthRange(Calendar date) {
        Lunar lunar = LunarCalendar.solarToLunar(date);
        // Month 12 rolls over to month 1 of the next lunar year.
        if (lunar.getLunarMonth() == 12) {
            return formatDateRange(1, lunar.getLunarYear() + 1, false);
        } else {
            return formatDateRange(lunar.getLunarMonth() + 1, lunar.getLunarYear(), false);
        }
    }

    private static StringBuilder previousLunarMonthRange(Calendar date) {
        Lunar lunar = LunarCalendar.solarToLunar(date);
        // Month 1 rolls back to month 12 of the previous lunar year.
        if (lunar.getLunarMonth() == 1) {
            return formatDateRange(12, lunar.getLunarYear() - 1, false);
        } else {
            return formatDateRange(lunar.getLunarMonth() - 1, lunar.getLunarYear(), false);
        }
    }
}
