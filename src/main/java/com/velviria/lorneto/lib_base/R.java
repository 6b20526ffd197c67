package com.velviria.lorneto.lib_base;

@SuppressWarnings("all")
public final class R {
  private R() {
  }

  @SuppressWarnings("all")
  public static final class attr {
    private attr() {
    }

    public static int tl_divider_color = 2130970159;

    public static int tl_divider_padding = 2130970160;

    public static int tl_divider_width = 2130970161;

    public static int tl_indicator_color = 2130970170;

    public static int tl_indicator_corner_radius = 2130970171;

    public static int tl_indicator_gravity = 2130970172;

    public static int tl_indicator_height = 2130970173;

    public static int tl_indicator_margin_bottom = 2130970174;

    public static int tl_indicator_margin_left = 2130970175;

    public static int tl_indicator_margin_right = 2130970176;

    public static int tl_indicator_margin_top = 2130970177;

    public static int tl_indicator_style = 2130970178;

    public static int tl_indicator_width = 2130970179;

    public static int tl_indicator_width_equal_title = 2130970180;

    public static int tl_tab_padding = 2130970181;

    public static int tl_tab_space_equal = 2130970182;

    public static int tl_tab_width = 2130970183;

    public static int tl_textAllCaps = 2130970184;

    public static int tl_textBold = 2130970185;

    public static int tl_textSelectColor = 2130970186;

    public static int tl_textUnselectColor = 2130970187;

    public static int tl_textUnselectTextsize = 2130970188;

    public static int tl_textsize = 2130970189;

    public static int tl_underline_color = 2130970190;

    public static int tl_underline_gravity = 2130970191;

    public static int tl_underline_height = 2130970192;
  }

  @SuppressWarnings("all")
  public static final class color {
    private color() {
    }

    public static int base_main_text_color = 2131099717;

    public static int base_main_text_color_333 = 2131099718;

    public static int base_main_text_color_555 = 2131099719;

    public static int base_main_text_color_666 = 2131099720;

    public static int base_main_text_color_999 = 2131099721;

    public static int base_top_title_color = 2131099723;

    public static int fslp_base_tab_noselect = 2131099893;

    public static int fslp_base_tab_selected = 2131099894;

    public static int fslp_base_top_bg_cor = 2131099898;

    public static int fslp_base_top_right_cor = 2131099899;

    public static int fslp_color_1 = 2131099905;

    public static int fslp_color_10 = 2131099906;

    public static int fslp_color_11 = 2131099907;

    public static int fslp_color_12 = 2131099908;

    public static int fslp_color_13 = 2131099909;

    public static int fslp_color_14 = 2131099910;

    public static int fslp_color_15 = 2131099911;

    public static int fslp_color_2 = 2131099912;

    public static int fslp_color_3 = 2131099913;

    public static int fslp_color_4 = 2131099914;

    public static int fslp_color_5 = 2131099915;

    public static int fslp_color_6 = 2131099916;

    public static int fslp_color_7 = 2131099917;

    public static int fslp_color_8 = 2131099918;

    public static int fslp_color_9 = 2131099919;

    public static int fslp_yqw_load = 2131099968;
  }

  @SuppressWarnings("all")
  public static final class dimen {
    private dimen() {
    }

    public static int eightcharacters_indicator_padding = 2131165417;

    public static int eightcharacters_indicator_text_size = 2131165418;

    public static int eightcharacters_tab_height = 2131165429;

    public static int fslp_bazhai_margin = 2131165452;

    public static int fslp_datepicker_text_size = 2131165453;

    public static int fslp_fenxi_image_size = 2131165454;

    public static int fslp_fenxi_item_size = 2131165455;

    public static int fslp_fenxi_notice_image_size = 2131165456;

    public static int fslp_guide_bottom = 2131165457;

    public static int fslp_home_rouleau_pBottom = 2131165458;

    public static int fslp_large = 2131165459;

    public static int fslp_large_g2 = 2131165460;

    public static int fslp_main_button_height = 2131165461;

    public static int fslp_main_button_width = 2131165462;

    public static int fslp_meida = 2131165463;

    public static int fslp_shijing_image_size = 2131165464;

    public static int fslp_statusbar_view_height = 2131165465;

    public static int fslp_top_bar_height = 2131165466;

    public static int fslp_top_height = 2131165467;

    public static int fslp_top_right_dp = 2131165468;

    public static int fslp_top_title_dp = 2131165469;

    public static int fslp_yqw_load = 2131165470;

    public static int margin_10_dp = 2131165893;

    public static int margin_18_dp = 2131165894;

    public static int margin_20_dp = 2131165895;
  }

  @SuppressWarnings("all")
  public static final class drawable {
    private drawable() {
    }

    public static int base_bazi_elrevan_main_top_bg = 2131231000;

    public static int base_buy_model_btn = 2131231001;

    public static int base_dialog_bg = 2131231002;

    public static int base_dialog_btn_bg = 2131231003;

    public static int base_dialog_gm_ad_bg = 2131231004;

    public static int base_person_manager_list_bg = 2131231005;

    public static int eightcharacters_tv_table_title_text_color = 2131231235;

    public static int fslp_bazi_bg = 2131231313;

    public static int fslp_bazi_input_banner = 2131231314;

    public static int fslp_login_dialog_bg = 2131231502;

    public static int fslp_rukou_slidmenu_login = 2131231604;

    public static int fslp_top_back2 = 2131231661;

    public static int fslp_yqw_load = 2131231679;

    public static int take_compass_lock = 2131232493;
  }

  @SuppressWarnings("all")
  public static final class id {
    private id() {
    }

    public static int fslp_comTip_line = 2131297448;

    public static int fslp_comTip_tv = 2131297449;

    public static int fslp_contain_ft = 2131297451;

    public static int fslp_loading = 2131297524;

    public static int fslp_tip_dialog_cancel = 2131297667;

    public static int fslp_tip_dialog_sure = 2131297668;

    public static int fslp_tv_load = 2131297675;

    public static int ly_title = 2131298539;

    public static int tv_join = 2131299337;

    public static int tv_price = 2131299349;

    public static int tv_tab_title = 2131299358;

    public static int tv_title = 2131299365;

    public static int tv_vip_price = 2131299369;
  }

  @SuppressWarnings("all")
  public static final class layout {
    private layout() {
    }

    public static int activity_com_tip_dialog = 2131492912;

    public static int activity_contain = 2131492915;

    public static int eightcharacters_bazi_tab_indicator = 2131493104;

    public static int layout_yqwload = 2131493349;

    public static int lingji_vip_buy_detail_bottom = 2131493403;
  }

  @SuppressWarnings("all")
  public static final class mipmap {
    private mipmap() {
    }

    public static int take_compass_lock = 2131689518;
  }

  @SuppressWarnings("all")
  public static final class string {
    private string() {
    }

    public static int app_name = 2131886430;

    public static int base_loading = 2131886486;

    public static int fslp_app_id = 2131887251;

    public static int fslp_login_dialog_tip1 = 2131887491;

    public static int fslp_login_dialog_tip2 = 2131887492;

    public static int fslp_login_dialog_tip3 = 2131887493;

    public static int fslp_login_dialog_tip4 = 2131887494;

    public static int fslp_open_locke_tip1_fail = 2131887613;

    public static int fslp_open_locke_tip2_fail = 2131887614;

    public static int fslp_retry = 2131887683;

    public static int fslp_service = 2131887687;

    public static int fslp_shijing_toast_text1 = 2131887749;

    public static int fslp_shijing_toast_text2 = 2131887750;
  }

  @SuppressWarnings("all")
  public static final class style {
    private style() {
    }

    public static int FslpTopLayout = 2131951968;

    public static int FslpTopLeftButton = 2131951969;

    public static int FslpTopRightButton = 2131951970;

    public static int FslpTopTittle = 2131951971;

    public static int OMSMMCTopRightLayout = 2131952072;

    public static int ToolbarTheme = 2131952519;

    public static int fslp_Zhizhufenxi_Dialog = 2131952961;
  }

  @SuppressWarnings("all")
  public static final class styleable {
    private styleable() {
    }

    public static int[] SlidingTabLayout = new int[] { 2130970159, 2130970160, 2130970161, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192 };

    public static int SlidingTabLayout_tl_divider_color = 0;

    public static int SlidingTabLayout_tl_divider_padding = 1;

    public static int SlidingTabLayout_tl_divider_width = 2;

    public static int SlidingTabLayout_tl_indicator_color = 3;

    public static int SlidingTabLayout_tl_indicator_corner_radius = 4;

    public static int SlidingTabLayout_tl_indicator_gravity = 5;

    public static int SlidingTabLayout_tl_indicator_height = 6;

    public static int SlidingTabLayout_tl_indicator_margin_bottom = 7;

    public static int SlidingTabLayout_tl_indicator_margin_left = 8;

    public static int SlidingTabLayout_tl_indicator_margin_right = 9;

    public static int SlidingTabLayout_tl_indicator_margin_top = 10;

    public static int SlidingTabLayout_tl_indicator_style = 11;

    public static int SlidingTabLayout_tl_indicator_width = 12;

    public static int SlidingTabLayout_tl_indicator_width_equal_title = 13;

    public static int SlidingTabLayout_tl_tab_padding = 14;

    public static int SlidingTabLayout_tl_tab_space_equal = 15;

    public static int SlidingTabLayout_tl_tab_width = 16;

    public static int SlidingTabLayout_tl_textAllCaps = 17;

    public static int SlidingTabLayout_tl_textBold = 18;

    public static int SlidingTabLayout_tl_textSelectColor = 19;

    public static int SlidingTabLayout_tl_textUnselectColor = 20;

    public static int SlidingTabLayout_tl_textUnselectTextsize = 21;

    public static int SlidingTabLayout_tl_textsize = 22;

    public static int SlidingTabLayout_tl_underline_color = 23;

    public static int SlidingTabLayout_tl_underline_gravity = 24;

    public static int SlidingTabLayout_tl_underline_height = 25;
  }
}
