/*
 * Gives com.leon code the app's array resource ids for lunar months, leap months, lunar day names
 * and calendar types under short names.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResArray {
    public static final int lunar_months = R.array.leon_lunar_months;
    public static final int leap_months = R.array.leon_leap_months;
    public static final int lunar_day_names = R.array.leon_lunar_day_names;
    public static final int calendar_types = R.array.leon_calendar_types;
}
