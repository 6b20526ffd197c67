/*
 * Gives com.leon code the app's id of the address view under a short name.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class AppIds {
    public static final int address = R.id.leon_address;
}
