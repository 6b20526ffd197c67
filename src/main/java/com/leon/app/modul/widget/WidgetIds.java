/*
 * Names view ids of the widget screens: the list, the letter index, the hint layout and its text,
 * and the header container.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class WidgetIds {
    public static final int list = R.id.leon_list;
    public static final int indexLayout = R.id.leon_index_layout;
    public static final int hintLayout = R.id.leon_hint_layout;
    public static final int hintText = R.id.leon_hint_text;
    public static final int headerContainer = R.id.leon_header_container;
}
