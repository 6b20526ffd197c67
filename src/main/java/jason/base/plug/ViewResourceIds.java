/*
 * Static, non-final view ids. Readers such as DelayedMenuSetup and TabBar look them up when they
 * run, so reassigning one redirects every later lookup.
 */
package jason.base.plug;

import com.velviria.lorneto.R;

/** View ids of the themed frame's layouts. */
public class ViewResourceIds {
	public static int contentLayout = R.id.jason_content_layout;
	public static int rootLayout = R.id.jason_root_layout;
	public static int titleText = R.id.jason_title_text;
	public static int backButton = R.id.jason_back_button;
	public static int settingsButton = R.id.jason_settings_button;
	public static int advertScrollView = R.id.jason_advert_scroll;
	public static int advertButton = R.id.jason_advert_button;
	public static int debugSettingsList = R.id.jason_debug_settings_list;
}
