/*
 * Wraps each screen's content inside a shared theme layout with a title, back button, optional
 * settings menu and an advert area. Adverts are produced by handlers in a static registry keyed by
 * name. An activity shows adverts only if they were enabled globally before it was created and its
 * manifest meta-data does not switch them off. onCreate decides hasAdView, setContentView builds
 * the frame and shows the advert with a bottom margin of 0, and onResume shows it again while
 * keeping the current margin.
 */
package jason.base.plug;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import jason.base.plug.menu.SettingsMenuDialog;
import jason.base.plug.menu.DebugMenuItem;
import jason.base.plug.util.AdvertHandler;
import jason.base.plug.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeControlActivity extends BaseActivity {
	
	/**
	 * Copied into hasAdView in onCreate, so setAdvertEnabled only affects activities created
	 * afterwards.
	 */
	private static boolean advertEnabled = false;
	
	/**
	 * Measured once per process, on the first onCreate, and passed to ScreenHeightFitter for each
	 * content view.
	 */
	private static int screenHeight = -1;
	
	private static boolean debugEnabled = false;
	
	public static void setAdvertEnabled(boolean enabled) {
		ThemeControlActivity.advertEnabled = enabled;
	}
	
	private View contentView;
	ViewGroup contentLayout;
	TextView titleView;
	SettingsMenuDialog settingsDialog;

	private boolean showAdvert = true;
	/**
	 * Shared by all instances. The "getAdview" entry supplies and tears down the advert view.
	 */
	public static HashMap<String, AdvertHandler<Object>> advertHandlers = new HashMap<String, AdvertHandler<Object>>();

	static {
		// The treasure-house advert that the plugin screens ask for by name.
		advertHandlers.put("baoku_info", new BaokuAdvertHandler());
	}
	
	public static void setJuZiAdvertId(String id) {
		Logger.log("base", "setJuZiAdvert->id=" + id);
		// Both advert setters use the "getAdview" key, so whichever runs last replaces the other.
		advertHandlers.put("getAdview", new JuZiAdvertHandler(id));
	}

	public static void setMogoAdvertId(String id) {
		Logger.log("base", "setMogoAdvert->id=" + id);
		advertHandlers.put("getAdview", new MogoAdvertHandler(id));
	}

	static void showDebugDialog(ThemeControlActivity activity) {
		// Builds a dialog whose list adapter receives the dialog and its view, and which closes on
		// a touch outside.
		Dialog dialog = new Dialog(activity);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("debug setting of the app");
		View dialogView = activity.getLayoutInflater().inflate(LayoutResourceIds.debugDialog, null);
		((ListView) dialogView.findViewById(ViewResourceIds.debugSettingsList))
				.setAdapter(new DebugSettingsAdapter(activity, dialogView, dialog));
		dialog.show();
		dialog.setContentView(dialogView);
	}

	protected boolean hasAdView;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back while the dialog is open and not blocked dismisses the menu. The key is rewritten
		// to KEYCODE_UNKNOWN so this activity does not also act on back.
		if(settingsDialog != null && settingsDialog.isShowing()
				&& !settingsDialog.isBlocked() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			settingsDialog.dismissMenu();
			event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_UNKNOWN);
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void finish() {
		// Closes the settings menu before the activity goes away.
		if(settingsDialog != null)
			settingsDialog.dismissMenu();
		super.finish();
	}
	
	public final void hideAdView() {
		// Only clears the flag; later showAdView calls return early, but an advert already visible
		// stays visible.
		this.hasAdView = false;
	}
	
	
	public final void showAdView(Bundle extras) {
		Logger.log("base", "showAdview->hasAdView=" + hasAdView);
		// The SDK string is parsed as an integer, and API level 3 never shows adverts.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		if(!hasAdView || sdkVersion == 3)
			return;
		
		ScrollView adviewScroll = (ScrollView) this.findViewById(ViewResourceIds.advertScrollView);
		if(adviewScroll != null) {
			
			ImageButton adButton = (ImageButton) findViewById(ViewResourceIds.advertButton);
			ViewGroup advertLayout = (ViewGroup) adButton.getParent();
			
			// The advert view is created once per scroll view, only while the scroll view is
			// empty. It is detached from any previous parent first, since Android allows a view
			// only one parent.
			if(adviewScroll.getChildCount() == 0 && advertHandlers.get("getAdview") != null) {
				Bundle arguments = new Bundle();
				arguments.putString("action", "onCreate");
				View hostedAdView = (View) advertHandlers.get("getAdview").handle(this, arguments);
				if(hostedAdView != null) {
					if(hostedAdView.getParent() != null)
						((ViewGroup) hostedAdView.getParent()).removeView(hostedAdView);
					adviewScroll.addView(hostedAdView);
				}
			}
			
			FrameLayout.LayoutParams advertLayoutParams = (FrameLayout.LayoutParams) advertLayout.getLayoutParams();
			// A negative bottomMargin keeps the current margin. onResume passes -1, while
			// setContentView passes 0.
			if(extras.getInt("bottomMargin") >= 0)
				advertLayoutParams.bottomMargin = BaseActivity.dpToPx(this, extras.getInt("bottomMargin"));
			
			((ViewGroup) advertLayout.getParent()).updateViewLayout(advertLayout, advertLayoutParams);
			advertLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before content is set; subclasses call
		// setContentView later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if(screenHeight == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
		}
		hasAdView = advertEnabled;
		if(hasAdView) {
			try {
				ActivityInfo activityInfo = 
						getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
				if(activityInfo != null && activityInfo.metaData != null) {
					// The activity's manifest meta-data can switch adverts off with isShow_advert,
					// which defaults to true. It is only read when adverts are enabled globally.
					hasAdView = activityInfo.metaData.getBoolean("isShow_advert", true);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title tag is a one-time marker, so DelayedMenuSetup is posted only once, 100 ms
		// later. titleView must already have been set by setContentView.
		if (menu.size() == 0 && titleView.getTag(ViewResourceIds.titleText) == null) {
			titleView.setTag(ViewResourceIds.titleText, Boolean.valueOf(false));
			titleView.postDelayed(new DelayedMenuSetup(this), 100);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The advert handler is told to tear down only if this activity was allowed to show
		// adverts.
		if(hasAdView && advertHandlers.get("getAdview") != null) {
			Bundle arguments = new Bundle();
			arguments.putString("action", "onDestroy");
			advertHandlers.get("getAdview").handle(this, arguments);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Bundle params = new Bundle();
		params.putInt("bottomMargin", -1);
		showAdView(params);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated without a parent and then routed through the View overload, so
		// both paths build the same frame.
		this.contentView = this.getLayoutInflater().inflate(layoutResID, null);
		setContentView(contentView);
	}

	@Override
	public void setContentView(View view) {
		// The theme layout becomes the real content view, and the caller's view is nested inside
		// its root frame.
		super.setContentView(LayoutResourceIds.themeLayout);
		FrameLayout rootLayout = (FrameLayout) this.findViewById(ViewResourceIds.rootLayout);
		this.contentView = view;
		Bundle resultMap = new Bundle();
		resultMap.putInt("screenHeight", screenHeight);
		new ScreenHeightFitter(view, resultMap).apply();
		rootLayout.addView(contentView);
		contentLayout = (ViewGroup) this.findViewById(ViewResourceIds.contentLayout);
		
		titleView = (TextView) findViewById(ViewResourceIds.titleText);
		titleView.setText(getTitle());
		
		Button backButton = (Button) findViewById(ViewResourceIds.backButton);
		backButton.setOnClickListener(new BackButtonClickListener(this));

		ArrayList dialogMenuItems = new ArrayList();
		Button settingsButton = (Button) findViewById(ViewResourceIds.settingsButton);
		// Relies on themeColors having been loaded by BaseActivity.onCreate before content is set.
		if(themeColors[0] > 0) {
			dialogMenuItems.add(new DebugMenuItem(dialogMenuItems.size(), DrawableResourceIds.debugIcon, 
					getString(StringResourceIds.debugTitle), new DebugMenuClickListener(this)));
		}
		
		// The settings button's wrapper is shown only when at least one menu item exists.
		if(dialogMenuItems.size() > 0) {
			View menuWrapper = (View) settingsButton.getParent();
			menuWrapper.setVisibility(View.VISIBLE);
			settingsButton.setOnClickListener(new ThemeItemsClickListener(this, dialogMenuItems));
		}
		// The focus listener is attached whether or not the menu is shown.
		settingsButton.setOnFocusChangeListener(new ThemeFocusChangeListener(this));
		Bundle parameters = new Bundle();
		parameters.putInt("bottomMargin", 0);
		showAdView(parameters);
	}
}
