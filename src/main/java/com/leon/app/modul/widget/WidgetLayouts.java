/*
 * Names the layouts of the contact screen and of the person toggle list's header and item.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class WidgetLayouts {
    public static final int contact = R.layout.leon_contact;
    public static final int personToggleHeader = R.layout.leon_person_toggle_header;
    public static final int personToggleItem = R.layout.leon_person_toggle_item;
}
