/*
 * Collects under short names the view ids the ad screens use: the top and bottom bars, the
 * container and ad view, the root, the top bar's buttons and title, and the browser's progress bar
 * and web view.
 */
package com.leon.app.modul.ad;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.ad screens. */
public final class AdIds {
    public static final int topBar = R.id.leon_top_bar;
    public static final int container = R.id.leon_container;
    public static final int bottomBar = R.id.leon_bottom_bar;
    public static final int adView = R.id.leon_ad_view;
    public static final int root = R.id.leon_root;
    public static final int leftButton = R.id.leon_left_button;
    public static final int rightButton = R.id.leon_right_button;
    public static final int title = R.id.leon_title;
    public static final int bottomBarContent = R.id.leon_bottom_bar_content;
    public static final int progressBar = R.id.leon_progress_bar;
    public static final int webView = R.id.leon_web_view;
}
