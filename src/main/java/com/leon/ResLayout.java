/*
 * Gives com.leon code the layout ids of the lunar date picker and of one wheel item.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResLayout {
    public static final int lunar_date_picker = R.layout.leon_lunar_date_picker;
    public static final int wheel_item = R.layout.leon_wheel_item;
}
