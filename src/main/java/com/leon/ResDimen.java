/*
 * Gives com.leon code the dimension id of the index text size under a short name.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class ResDimen {
    public static final int index_text_size = R.dimen.leon_index_text_size;
}
