/*
 * Gives com.leon code the ids of the Wi-Fi-unavailable and share-address strings under short
 * names.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class AppStrings {
    public static final int wifiUnavailable = R.string.leon_wifi_unavailable;
    public static final int shareAddress = R.string.leon_share_address;
}
