/*
 * Gives com.leon code the view ids of the type, year, month and day wheels and of a wheel item's
 * text.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResId {
    public static final int type_wheel = R.id.leon_type_wheel;
    public static final int year_wheel = R.id.leon_year_wheel;
    public static final int month_wheel = R.id.leon_month_wheel;
    public static final int day_wheel = R.id.leon_day_wheel;
    public static final int wheel_item_text = R.id.leon_wheel_item_text;
}
