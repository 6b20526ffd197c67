/*
 * Gives com.leon code the app's HTTP-share layout id under a short name.
 */
package com.leon;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon screens. */
public final class AppLayouts {
    public static final int httpShare = R.layout.leon_http_share;
}
