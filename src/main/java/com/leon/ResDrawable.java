/*
 * Gives com.leon code the drawable ids of the index background in its normal and pressed states,
 * and of the selected and unselected points.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResDrawable {
    public static final int index_background = R.drawable.leon_index_background;
    public static final int index_background_pressed = R.drawable.leon_index_background_pressed;
    public static final int point_selected = R.drawable.leon_point_selected;
    public static final int point_normal = R.drawable.leon_point_normal;
}
