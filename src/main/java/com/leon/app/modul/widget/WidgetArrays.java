/*
 * Names the array resource of months used by the widget screens.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class WidgetArrays {
    public static final int months = R.array.leon_months;
}
