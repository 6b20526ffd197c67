/*
 * Names the strings for the shichen and hour labels and for the title of the contact picker.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class ResString {
    public static final int shichen_label = R.string.leon_shichen_label;
    public static final int hour_label = R.string.leon_hour_label;
    public static final int pick_contact_title = R.string.leon_pick_contact_title;
}
