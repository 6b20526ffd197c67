/*
 * Names the shichen_items and hour_items array ids used by the widget screens.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class ResArray {
    public static final int shichen_items = R.array.leon_shichen_items;
    public static final int hour_items = R.array.leon_hour_items;
}
