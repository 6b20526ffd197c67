package oms.mmc.power;

/**
 * 资源索引
 */
public final class R {
	private R() {}

	public static final class color {
		public static int fslp_main_tab_color = 2131099953;

		private color() {}
	}

	public static final class drawable {

		public static int fslp_fortune_avatar_bg = 2131231378;

		public static int fslp_home_fortune_bottom_btn_bg = 2131231401;

		public static int fslp_home_fortune_btn_bg = 2131231402;

		public static int fslp_home_fortune_daily_circle = 2131231403;

		public static int fslp_home_fortune_default_avatar = 2131231404;

		public static int fslp_home_fortune_huangli_ji = 2131231405;

		public static int fslp_home_fortune_huangli_month = 2131231406;

		public static int fslp_home_fortune_huangli_top = 2131231407;

		public static int fslp_home_fortune_huangli_yi = 2131231408;

		public static int fslp_home_fortune_huangli_yiji_bg = 2131231409;

		public static int fslp_home_fortune_login_go = 2131231410;

		public static int fslp_home_fortune_score_career_selected = 2131231411;

		public static int fslp_home_fortune_score_career_unselect = 2131231412;

		public static int fslp_home_fortune_score_emotion_selected = 2131231413;

		public static int fslp_home_fortune_score_emotion_unselect = 2131231414;

		public static int fslp_home_fortune_score_total_selected = 2131231415;

		public static int fslp_home_fortune_score_total_unselect = 2131231416;

		public static int fslp_home_fortune_score_wealth_selected = 2131231417;

		public static int fslp_home_fortune_score_wealth_unselect = 2131231418;

		public static int fslp_home_fortune_today_fortune_suggest_bg = 2131231419;

		public static int fslp_home_fortune_today_fortune_suggest_tip1 = 2131231420;

		public static int fslp_home_fortune_today_fortune_suggest_tip2 = 2131231421;

		public static int fslp_home_fortune_today_fortune_suggest_tip3 = 2131231422;

		public static int fslp_home_fortune_today_fortune_tip_bamboo = 2131231423;

		public static int fslp_home_fortune_today_fortune_tip_tag_bg = 2131231424;

		public static int fslp_home_fortune_user_info_bg = 2131231425;

		public static int home_daily_fortune_bottom_bg = 2131231962;

		public static int home_daily_fortune_info_business_icon = 2131231963;

		public static int home_daily_fortune_info_love_icon = 2131231964;

		public static int home_daily_fortune_info_money_icon = 2131231965;

		public static int home_daily_fortune_score_bg = 2131231966;

		public static int home_daily_fortune_today_suggest_bg = 2131231967;

		public static int home_shadow_bg = 2131231973;

		public static int power_change_course_btn = 2131232375;

		public static int power_change_info_bg = 2131232376;

		public static int power_change_lock_get_btn_bg = 2131232377;

		public static int power_change_lock_go_allow = 2131232378;

		public static int power_change_lock_top_desc1 = 2131232379;

		public static int power_change_lock_top_desc2 = 2131232380;

		public static int power_change_lock_top_intro = 2131232381;

		public static int power_change_red_go_allow = 2131232382;

		public static int power_change_remind_upgrade_bg = 2131232383;

		public static int power_change_remind_upgrade_btn = 2131232384;

		public static int power_change_remind_upgrade_num_bg = 2131232385;

		public static int power_change_while_go_allow = 2131232386;

		private drawable() {}
	}

	public static final class id {
		public static int vFortuneArticleListContent = 2131299409;
		public static int vFortuneArticleListImage = 2131299410;
		public static int vFortuneArticleListTitle = 2131299411;
		public static int vFortuneAvatar = 2131299412;
		public static int vFortuneAvatarBg = 2131299413;
		public static int vFortuneBirthday = 2131299414;
		public static int vFortuneChangeArchives = 2131299415;
		public static int vFortuneCourseBtn = 2131299416;
		public static int vFortuneCourseBtn2 = 2131299417;
		public static int vFortuneDaily = 2131299418;
		public static int vFortuneDayTodayFortuneSuggest = 2131299419;
		public static int vFortuneDayWeekFortune = 2131299420;
		public static int vFortuneDayWeekFortuneScoreTableView = 2131299421;
		public static int vFortuneDayWeekFortuneTitle = 2131299422;
		public static int vFortuneDescScoreL = 2131299423;
		public static int vFortuneGetMoreSuggestBtn = 2131299424;
		public static int vFortuneHuangLiBg = 2131299425;
		public static int vFortuneHuangLiCheckDescL = 2131299426;
		public static int vFortuneHuangLiDay = 2131299427;
		public static int vFortuneHuangLiJiL = 2131299428;
		public static int vFortuneHuangLiMonth = 2131299429;
		public static int vFortuneHuangLiTop = 2131299430;
		public static int vFortuneHuangLiWeek = 2131299431;
		public static int vFortuneHuangLiYiL = 2131299432;
		public static int vFortuneLevelL = 2131299433;
		public static int vFortuneLoginGetFortuneBtn = 2131299434;
		public static int vFortuneMinute = 2131299435;
		public static int vFortuneNickname = 2131299436;
		public static int vFortunePicture = 2131299437;
		public static int vFortuneScore = 2131299438;
		public static int vFortuneScoreL = 2131299439;
		public static int vFortuneTipColor = 2131299440;
		public static int vFortuneTipColorDesc = 2131299441;
		public static int vFortuneTipFood = 2131299442;
		public static int vFortuneTipFoodDesc = 2131299443;
		public static int vFortuneTipLovePosition = 2131299444;
		public static int vFortuneTipMoneyPosition = 2131299445;
		public static int vFortuneTipNumber = 2131299446;
		public static int vFortuneTipNumberDesc = 2131299447;
		public static int vFortuneTodayAuspiciousTime = 2131299448;
		public static int vFortuneTodayFortuneScore = 2131299449;
		public static int vFortuneTodayFortuneSuggest1 = 2131299450;
		public static int vFortuneTodayFortuneSuggest2 = 2131299451;
		public static int vFortuneTodayFortuneSuggestRv = 2131299452;
		public static int vFortuneTodayFortuneSuggestTip1 = 2131299453;
		public static int vFortuneTodayFortuneSuggestTip2 = 2131299454;
		public static int vFortuneTodayFortuneSuggestTip3 = 2131299455;
		public static int vFortuneTodayFortuneTip = 2131299456;
		public static int vFortuneTodaySuggestL = 2131299457;
		public static int vFortuneTypeItemContent = 2131299458;
		public static int vFortuneTypeItemSelect = 2131299459;
		public static int vFortuneTypeRv = 2131299460;
		public static int vFortuneUserInfoBg = 2131299461;
		public static int vPowerChangeBtn = 2131299508;
		public static int vPowerChangeDescL = 2131299509;
		public static int vPowerChangePic1 = 2131299510;
		public static int vPowerChangePic2 = 2131299511;
		public static int vScrollView = 2131299515;
		public static int vTodayFortuneSuggestGan = 2131299525;
		public static int vTodayFortuneSuggestXiongJi = 2131299526;
		public static int vTodayFortuneSuggestZhi = 2131299527;
		public static int vTopBarView = 2131299535;

		private id() {}
	}

	public static final class layout {

		public static int activity_power_change_introduce = 2131492942;

		public static int fragment_fortune_day = 2131493135;

		public static int fragment_fortune_day_article_list = 2131493136;

		public static int fragment_fortune_day_huangli = 2131493137;

		public static int fragment_fortune_day_today_fortune_score = 2131493138;

		public static int fragment_fortune_day_today_fortune_suggest = 2131493139;

		public static int fragment_fortune_day_today_fortune_tip = 2131493140;

		public static int fragment_fortune_day_week_fortune_picture = 2131493141;

		public static int item_view_article_list = 2131493301;

		public static int item_view_fortune_today_auspicious_time = 2131493302;

		public static int item_view_fortune_type = 2131493303;

		public static int view_fortune_score_table = 2131493588;

		private layout() {}
	}

	public static final class string {
		public static int fslp_bad_time_suggest = 2131887257;
		public static int fslp_bad_time_suggest_info = 2131887258;
		public static int fslp_change_record = 2131887278;
		public static int fslp_fortune_level1 = 2131887348;
		public static int fslp_fortune_level2 = 2131887349;
		public static int fslp_fortune_level3 = 2131887350;
		public static int fslp_fortune_level4 = 2131887351;
		public static int fslp_fortune_level5 = 2131887352;
		public static int fslp_good_time_suggest = 2131887373;
		public static int fslp_good_time_suggest_info = 2131887374;
		public static int fslp_login_get_fortune = 2131887495;
		public static int fslp_more = 2131887553;
		public static int fslp_today_auspicious_time = 2131887811;
		public static int fslp_today_fortune = 2131887812;
		public static int fslp_today_fortune_score = 2131887813;
		public static int fslp_today_fortune_tip = 2131887814;
		public static int fslp_today_suggest = 2131887815;
		public static int fslp_week_fortune_picture = 2131887857;
		public static int power_change_check_desc = 2131888828;
		public static int power_change_get_more_energy_suggest = 2131888829;
		public static int power_change_get_more_suggest = 2131888830;
		public static int power_change_get_not = 2131888831;
		public static int power_change_get_suggest = 2131888832;
		public static int power_change_today_power_change = 2131888833;

		private string() {}
	}
}
