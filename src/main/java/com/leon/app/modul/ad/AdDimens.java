/*
 * Holds the one dimension id the ad screens use for the ad's height.
 */
package com.leon.app.modul.ad;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.ad screens. */
public final class AdDimens {
    public static final int adHeight = R.dimen.leon_ad_height;
}
