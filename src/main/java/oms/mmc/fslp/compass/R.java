package oms.mmc.fslp.compass;

public final  class R {
    private R() {
    }

    public static final class color {
        public static int compass_buy_price_selector = 2131099774;
        public static int compass_color_1affffff = 2131099775;
        public static int compass_color_333333 = 2131099776;
        public static int compass_color_33ffffff = 2131099777;
        public static int compass_color_4c9f36 = 2131099778;
        public static int compass_color_565656 = 2131099779;
        public static int compass_color_777777 = 2131099780;
        public static int compass_color_816B6a = 2131099781;
        public static int compass_color_978028 = 2131099782;
        public static int compass_color_984937 = 2131099783;
        public static int compass_color_a88056 = 2131099784;
        public static int compass_color_b7543c = 2131099785;
        public static int compass_color_fb940e = 2131099786;
        public static int compass_color_ff3600 = 2131099787;
        public static int compass_color_ffe0a4 = 2131099788;

        private color() {
        }
    }

    public static final class drawable {
        public static int compass_answer_look_finger = 2131231107;
        public static int compass_buy_compass_bg = 2131231108;
        public static int compass_buy_compass_cover = 2131231109;
        public static int compass_buy_compass_jiazhaipan_text = 2131231110;
        public static int compass_buy_compass_list_bg = 2131231111;
        public static int compass_buy_compass_open_free = 2131231112;
        public static int compass_buy_compass_sanhepan_text = 2131231113;
        public static int compass_buy_compass_sanyuanpan_text = 2131231114;
        public static int compass_buy_compass_title = 2131231115;
        public static int compass_buy_compass_type_alipay = 2131231116;
        public static int compass_buy_compass_type_wechat = 2131231117;
        public static int compass_choose_compass_help = 2131231118;
        public static int compass_choose_title_bg = 2131231119;
        public static int compass_detail_introduce_bg = 2131231120;
        public static int compass_go_on_subscribe_btn = 2131231121;
        public static int compass_guide_next_bg = 2131231122;
        public static int compass_guide_pass_bg = 2131231123;
        public static int compass_guide_tip1 = 2131231124;
        public static int compass_hd_title_bg_black = 2131231125;
        public static int compass_hd_title_bg_gold = 2131231126;
        public static int compass_hd_title_bg_white = 2131231127;
        public static int compass_help_bg = 2131231128;
        public static int compass_help_pic1 = 2131231129;
        public static int compass_help_pic2 = 2131231130;
        public static int compass_help_pic3 = 2131231131;
        public static int compass_list = 2131231132;
        public static int compass_list_shape = 2131231133;
        public static int compass_operate_bg_change = 2131231134;
        public static int compass_operate_bg_current = 2131231135;
        public static int compass_operate_bg_download = 2131231136;
        public static int compass_operate_bg_unlock = 2131231137;
        public static int compass_permanent_normal = 2131231138;
        public static int compass_permanent_selected = 2131231139;
        public static int compass_permanent_selector = 2131231140;
        public static int compass_subscribe_invalid = 2131231141;
        public static int compass_subscribe_normal = 2131231142;
        public static int compass_subscribe_selected = 2131231143;
        public static int compass_subscribe_selector = 2131231144;
        public static int compass_use_help = 2131231145;

        private drawable() {
        }
    }

    public static final class id {
        public static int CompassChooseItem_commonRv = 2131296302;
        public static int CompassChooseTitleItem_tvTitle = 2131296303;
        public static int HdCompassIntroduce_ivCompass = 2131296338;
        public static int HdCompassIntroduce_space = 2131296339;
        public static int HdCompassIntroduce_topBar = 2131296340;
        public static int HdCompassIntroduce_tvChange = 2131296341;
        public static int HdCompassIntroduce_tvContent = 2131296342;
        public static int HdCompassIntroduce_tvContentTitle = 2131296343;
        public static int ItemCompassBg_ivImg = 2131296372;
        public static int ItemCompassBg_ivLockCover = 2131296373;
        public static int ItemCompassBg_tvOperate = 2131296374;
        public static int ItemCompassBg_tvTitle = 2131296375;
        public static int ItemCompassBg_viewSpace = 2131296376;
        public static int ItemHdCompass_ivCompass = 2131296377;
        public static int ItemHdCompass_ivHelp = 2131296378;
        public static int ItemHdCompass_ivLockCover = 2131296379;
        public static int ItemHdCompass_tvColorTitle = 2131296380;
        public static int ItemHdCompass_tvName = 2131296381;
        public static int ItemHdCompass_tvOperate = 2131296382;
        public static int linearLayout = 2131298291;
        public static int linearLayout2 = 2131298292;
        public static int linearLayout3 = 2131298293;
        public static int tv_text = 2131299359;
        public static int vBottomBannerView = 2131299391;
        public static int vCompassIconCoverIv = 2131299400;
        public static int vCompassIconIv = 2131299401;
        public static int vCompassOperateTv = 2131299402;
        public static int vGuideNewAnswerLookTip = 2131299463;
        public static int vGuideNewNext = 2131299464;
        public static int vGuideNewPass = 2131299465;
        public static int vGuideNewPic = 2131299466;
        public static int vGuideNewTip = 2131299467;
        public static int vHelpAdBanner = 2131299469;
        public static int vLuoPanRv = 2131299487;
        public static int vRefreshLayouts = 2131299513;
        public static int vTopBannerView = 2131299528;
        public static int vTopBarView = 2131299535;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_compass_help = 2131492914;
        public static int dialog_subscribe_notify = 2131493066;
        public static int fragment_choose_compass = 2131493131;
        public static int fragment_hd_compass_introduce = 2131493143;
        public static int guide_empty_layout = 2131493246;
        public static int guide_new_answer_look = 2131493247;
        public static int guide_new_layout1 = 2131493248;
        public static int guide_new_layout2 = 2131493249;
        public static int guide_new_layout3 = 2131493250;
        public static int guide_new_layout4 = 2131493251;
        public static int guide_new_layout5 = 2131493252;
        public static int guide_new_layout6 = 2131493253;
        public static int guide_new_select_compass = 2131493254;
        public static int item_compass_choose_background = 2131493274;
        public static int item_compass_choose_common_rv = 2131493275;
        public static int item_compass_choose_hd_compass = 2131493276;
        public static int item_compass_choose_title = 2131493277;
        public static int item_compass_lock_and_unlock = 2131493278;

        private layout() {
        }
    }

    public static final class string {
        public static int compass_advanced_compass = 2131886704;
        public static int compass_after_choose = 2131886705;
        public static int compass_bg_confirm_to_use = 2131886707;
        public static int compass_bg_look_ad_unlock = 2131886708;
        public static int compass_buy_compass_desc = 2131886709;
        public static int compass_buy_desc_new_style = 2131886710;
        public static int compass_buy_gaoji_tip = 2131886711;
        public static int compass_buy_get_now = 2131886712;
        public static int compass_buy_vip = 2131886713;
        public static int compass_change_success = 2131886715;
        public static int compass_choose_bg_title = 2131886716;
        public static int compass_choose_hd_color_black = 2131886717;
        public static int compass_choose_hd_color_gold = 2131886718;
        public static int compass_choose_hd_color_white = 2131886719;
        public static int compass_choose_hd_title = 2131886720;
        public static int compass_choose_normal_title = 2131886721;
        public static int compass_choose_operate_change = 2131886722;
        public static int compass_choose_operate_current = 2131886723;
        public static int compass_choose_operate_download = 2131886724;
        public static int compass_choose_operate_unlock = 2131886725;
        public static int compass_confirm_to_use = 2131886726;
        public static int compass_continue_use = 2131886727;
        public static int compass_different_user_demand = 2131886728;
        public static int compass_exit_change = 2131886729;
        public static int compass_exit_change_bg = 2131886730;
        public static int compass_guide_answer_look = 2131886732;
        public static int compass_guide_know = 2131886733;
        public static int compass_guide_next = 2131886734;
        public static int compass_guide_pass = 2131886735;
        public static int compass_guide_tip1 = 2131886736;
        public static int compass_guide_tip2 = 2131886737;
        public static int compass_guide_tip3 = 2131886738;
        public static int compass_guide_tip4 = 2131886739;
        public static int compass_help_content1 = 2131886740;
        public static int compass_help_content2_1 = 2131886741;
        public static int compass_help_content2_2 = 2131886742;
        public static int compass_help_content3_1 = 2131886743;
        public static int compass_help_content3_2 = 2131886744;
        public static int compass_help_content3_3 = 2131886745;
        public static int compass_help_content4 = 2131886746;
        public static int compass_help_lab1 = 2131886747;
        public static int compass_help_lab2 = 2131886748;
        public static int compass_help_lab3 = 2131886749;
        public static int compass_help_lab3_1 = 2131886750;
        public static int compass_help_lab3_2 = 2131886751;
        public static int compass_help_lab3_3 = 2131886752;
        public static int compass_help_lab4 = 2131886753;
        public static int compass_help_lab4_1 = 2131886754;
        public static int compass_help_lab4_2 = 2131886755;
        public static int compass_help_lab4_3 = 2131886756;
        public static int compass_introduce_change = 2131886757;
        public static int compass_introduce_content_title = 2131886758;
        public static int compass_introduce_title = 2131886759;
        public static int compass_introduce_unlock = 2131886760;
        public static int compass_invalid = 2131886761;
        public static int compass_invalid_tip1 = 2131886762;
        public static int compass_later_use = 2131886763;
        public static int compass_look_ad_unlock = 2131886764;
        public static int compass_make_correct_alert = 2131886765;
        public static int compass_make_correct_calibrating = 2131886766;
        public static int compass_make_correct_calibration_complete = 2131886767;
        public static int compass_make_correct_tip = 2131886768;
        public static int compass_make_correct_title = 2131886769;
        public static int compass_mastercompass_tip = 2131886770;
        public static int compass_my_background = 2131886771;
        public static int compass_my_compass = 2131886772;
        public static int compass_my_compass_gaoji_tip = 2131886773;
        public static int compass_my_gaojilp_title = 2131886774;
        public static int compass_my_master_compass_title = 2131886775;
        public static int compass_no_longer_show_dialog = 2131886776;
        public static int compass_place_choose_your_demand = 2131886777;
        public static int compass_setting = 2131886778;
        public static int fslp_fix_luopan_return = 2131887347;

        private string() {
        }
    }
}
