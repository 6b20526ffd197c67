/*
 * Builds Chinese date text by joining Calendar fields directly, with no locale formatting. The
 * birthday form first turns its string into millis through DateUtils.toMillis. The lunar form
 * looks names up in two string arrays, and the other two forms take plain numbers or a Date.
 */
package calendar;

import android.content.Context;

import java.util.Calendar;

import time.DateUtils;

/** Birthday text of the bazi person card. */
public class DateFormatUtils {

    /** "1990年5月1日 8时"; without the hour when the hour is unknown (hourUnknown). */
    public static String formatDate(Context context, String birthday, boolean hourUnknown) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.toMillis(birthday));
        // Calendar months count from 0, hence the + 1; all fields are read in the device's default
        // time zone.
        String date = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
        return hourUnknown ? date : date + " " + c.get(Calendar.HOUR_OF_DAY) + "时";
    }

    /** A lunar date: year, (leap) month name and day name; month and day 1-based. */
    public static String formatLunarDate(Context context, int year, int month, int day, boolean isLeap) {
        String[] months = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        String[] days = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);
        // Month and day index the name arrays after subtracting 1, so month 1 takes the first
        // name; a value outside an array's range throws.
        return year + "年" + (isLeap ? "闰" : "") + months[month - 1] + days[day - 1];
    }

    /** "1990年5月1日" of year, 1-based month and day. */
    public static String formatSolarDate(Context context, int year, int month, int day) {
        return year + "年" + month + "月" + day + "日";
    }

    /** "1990年5月1日" of a date; "" for none. */
    public static String formatDate(Context context, java.util.Date date) {
        if (date == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }
}
