/*
 * Carries a lunar year, month and day, which format renders through the lunar format string.
 */
package com.leon.util;

import android.content.Context;

import com.velviria.lorneto.R;

/** A lunar date; a leap month is month + 12. */
public class ConvertedDate {
    public final int year;
    public final int month;
    public final int day;

    public ConvertedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static String format(Context context, ConvertedDate date) {
        // Months above 12 take the leap-month names; (month - 1) % 12 maps both ranges to one
        // index, so month 5 and leap month 17 both use index 4.
        String[] months = context.getResources().getStringArray(date.month > 12 ? R.array.leon_leap_months : R.array.leon_lunar_months);
        String[] days = context.getResources().getStringArray(R.array.leon_lunar_day_names);
        // Days start at 1, so day 1 reads index 0.
        return context.getString(R.string.leon_lunar_format, date.year, months[(date.month - 1) % 12], days[date.day - 1]);
    }
}
