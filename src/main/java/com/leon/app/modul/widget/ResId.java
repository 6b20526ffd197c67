/*
 * Names the view ids of the widget screens' person form: the gender group and its primary choice,
 * the time spinner and label, the name field, the date button, and the confirm and pick_contact
 * views.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class ResId {
    public static final int gender_group = R.id.leon_gender_group;
    public static final int gender_primary = R.id.leon_gender_primary;
    public static final int time_spinner = R.id.leon_time_spinner;
    public static final int name_edit = R.id.leon_name_edit;
    public static final int date_button = R.id.leon_date_button;
    public static final int confirm = R.id.leon_confirm;
    public static final int pick_contact = R.id.leon_pick_contact;
    public static final int time_label = R.id.leon_time_label;
}
