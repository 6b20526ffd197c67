/*
 * Names the format string the widget screens use to show a date.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class WidgetStrings {
    public static final int dateFormat = R.string.leon_date_format;
}
