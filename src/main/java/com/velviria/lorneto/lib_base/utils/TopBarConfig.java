/*
 * Sets shared TopBarView style values through its Companion rather than on one view: the back
 * icon, the background colour, the title colour and a 20sp title size.
 */
package com.velviria.lorneto.lib_base.utils;

import app.ext.ResourceKt;
import com.velviria.lorneto.lib_base.R;

import oms.mmc.fastlist.view.TopBarView;

public final class TopBarConfig {

  public static final TopBarConfig INSTANCE = new TopBarConfig();

  private TopBarConfig() {}

  public static final void applyTopBarStyle() {
    TopBarView.Companion topBarStyle = TopBarView.Companion;
    topBarStyle.setBackIconRes(R.drawable.fslp_top_back2);
    topBarStyle.setBackgroundColorRes(R.color.fslp_base_top_bg_cor);
    topBarStyle.setTitleColor(ResourceKt.getColor(R.color.base_top_title_color));
    // The title size is converted from 20sp to pixels here, before it is stored.
    topBarStyle.setTitleSize(ResourceKt.spToPx(20.0F));
  }
}
