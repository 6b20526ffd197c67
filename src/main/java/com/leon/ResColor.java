/*
 * Gives com.leon code the color ids of the index in its normal and selected states.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResColor {
    public static final int index_normal = R.color.leon_index_normal;
    public static final int index_selected = R.color.leon_index_selected;
}
