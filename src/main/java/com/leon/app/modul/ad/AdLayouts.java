/*
 * Names the layouts the ad screens inflate: the ad frame, its top and bottom bars with the bottom
 * bar's content, and the web browser screen.
 */
package com.leon.app.modul.ad;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.ad screens. */
public final class AdLayouts {
    public static final int adFrame = R.layout.leon_ad_frame;
    public static final int topBar = R.layout.leon_top_bar;
    public static final int bottomBar = R.layout.leon_bottom_bar;
    public static final int bottomBarContent = R.layout.leon_bottom_bar_content;
    public static final int webBrowser = R.layout.leon_web_browser;
}
