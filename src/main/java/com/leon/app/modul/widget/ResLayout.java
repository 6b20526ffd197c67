/*
 * Names the pick_up_person screen layout and the layout of each spinner row.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class ResLayout {
    public static final int pick_up_person = R.layout.leon_pick_up_person;
    public static final int spinner_item = R.layout.leon_spinner_item;
}
