/*
 * Gives the smoke drawable's id to code outside the R class.
 */
package omc.mmc.res;

import omc.mmc.R;

/** Drawables of the patron-buddha views. */
public final class Drawables {
    public static final int smog = R.drawable.smog;
}
