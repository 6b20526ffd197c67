/*
 * Static launchers for the app's screens. Most build an explicit Intent and put arguments under
 * string keys such as extra_data or extra_data_1, and the receiving screen must read those same
 * keys. One method routes by a path string through RouteNavigator instead. The web methods fill
 * WebIntentParams and hand them to WebBrowserActivity. A few launchers add FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity.
 */
package app.lorneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.impl.CommonData;
import com.velviria.lorneto.lib_base.utils.WebUtils;
import com.velviria.lorneto.pass.UrlConstants;
import com.velviria.lorneto.pass.order.record.LorneToRecordListNewActivity;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lorneto.pass.ui.FslpHouseBaZhaiActivity;
import com.velviria.lorneto.pass.ui.FslpUserCenterActivity;
import com.velviria.lorneto.pass.ui.JianzhuActivity;
import com.velviria.lorneto.pass.ui.LanvaVikOrderActivity;
import com.velviria.lorneto.pass.ui.ShiJingActivity;
import com.velviria.lorneto.pass.ui.TakeFangweiActivity;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;

import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.util.UtilMarker;
import oms.mmc.web.WebIntentParams;
import com.velviria.lorneto.lib_base.router.RouteNavigator;

public class IntentRouter extends WebUtils implements UtilMarker {

	/**
	 * Builds an explicit intent for the given screen, with no flags or extras.
	 */
	private static Intent newIntent(Context context, Class<? extends Activity> cls) {
		return new Intent(context, cls);
	}

	/**
	 * 进入Home
	 */
	public static void startMainActivity(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK. setFlags replaces earlier flags, and there are none here.
		if(!(mContext instanceof Activity)){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 进入个人记录
	 */
	public static void startRecordList(Activity mContext) {
		Intent intent = new Intent(mContext, LorneToRecordListNewActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 每年流年分析
	 *
	 * @param data 方位
	 */
	public static void startLiunianAnalysis(Context mContext, CommonData.FangXiang data, int data2) {
		// Goes through a route path rather than a class, so the target is whatever the router has
		// registered for that path. The direction enum travels as Serializable under extra_data
		// and the int under extra_data_2.
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_data", data);
		bundle.putInt("extra_data_2", data2);
		RouteNavigator.navigate("/fortune/lorneto_liunian_fenxi", bundle);
	}

	public static void startHouseBaZhai(Activity mContext, String oriente, String imgurl) {
		Intent intent = newIntent(mContext, FslpHouseBaZhaiActivity.class);
		intent.putExtra("extra_oriente", oriente);
		intent.putExtra("extra_imgurl", imgurl);
		// extra_save is fixed to true for this entry point.
		intent.putExtra("extra_save", true);
		mContext.startActivity(intent);
	}

	public static void startMainWithAction(Activity mContext) {
		// Targets the MainActivity in the pass.ui package, not the MainActivity imported from the
		// app package.
		Intent intent = new Intent(mContext, com.velviria.lorneto.pass.ui.MainActivity.class);
		// Forwards the caller's own actioncontent extra; if it is absent, a null value is still
		// put under the key.
		Intent getIntent = mContext.getIntent();
		String actioncontent = getIntent.getStringExtra("actioncontent");
		intent.putExtra("actioncontent", actioncontent);
		mContext.startActivity(intent);
	}

	public static void startModule(Context mContext, String modulename, String data) {
		// Also the pass.ui MainActivity; modulename tells that screen which module to show.
		Intent intent = new Intent(mContext, com.velviria.lorneto.pass.ui.MainActivity.class);
		intent.putExtra("modulename", modulename);
		// data is attached only when non-empty, so for null or "" the receiver sees no data key at
		// all.
		if (!TextUtils.isEmpty(data)) {
			intent.putExtra("data", data);
		}
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	public static void startJianzhu(Context mContext, float data) {
		// Same as startJianzhuSave with extra_save set to false.
		startJianzhuSave(mContext, data, false);
	}

	public static void startJianzhuWithComment(Context mContext, float data, String data1, String data2, boolean data3) {
		// Unlike startJianzhuSave, this puts no extra_save key, so the receiver uses its own
		// default for it.
		Intent intent = newIntent(mContext, JianzhuActivity.class);
		intent.putExtra("extra_data", data);
		intent.putExtra("extra_data_1", data1);
		intent.putExtra("extra_data_2", data2);
		intent.putExtra("extra_pinglun", data3);
		mContext.startActivity(intent);
	}

	/**
	 * 进入建筑页面
	 */
	public static void startJianzhuSave(Context mContext, float data, boolean data_save) {
		Intent intent = newIntent(mContext, JianzhuActivity.class);
		intent.putExtra("extra_data", data);
		// Blank strings and extra_pinglun false fill the same keys that the comment variant sets.
		intent.putExtra("extra_data_1", "");
		intent.putExtra("extra_data_2", "");
		intent.putExtra("extra_pinglun", false);
		intent.putExtra("extra_save", data_save);
		mContext.startActivity(intent);
	}

	public static void startLanvaVikOrder(Activity mContext) {
		Intent intent = new Intent(mContext, LanvaVikOrderActivity.class);
		mContext.startActivity(intent);
	}

	public static void startUserCenter(Context mContext) {
		Intent intent = new Intent(mContext, FslpUserCenterActivity.class);
		mContext.startActivity(intent);
	}

	public static void startWebFromUrl(Context mContext, String url) {
		WebIntentParams mBundle = createWebIntentParams(true);
		// A null or empty url falls back to UrlConstants.indexUrl. The parameters are always built
		// with true, whereas startWebBrowser asks AppConfig.
		mBundle.setUrl(TextUtils.isEmpty(url) ? UrlConstants.indexUrl : url);
		WebBrowserActivity.goBrowser(mContext, mBundle);
	}

	public static void startShiJing(Context mContext, int data, float data1, CommonData.FangWei data2, Boolean data3, String data4) {
		Intent intent = newIntent(mContext, ShiJingActivity.class);
		intent.putExtra("extra_tag", data);
		intent.putExtra("extra_data", data1);
		// FangWei is stored through the Serializable overload. The boxed Boolean also resolves to
		// the Serializable overload, so a null data3 is stored as null rather than unboxed.
		intent.putExtra("extra_data_1", data2);
		intent.putExtra("extra_pinglun", data3);
		intent.putExtra("extra_come_from", data4);
		mContext.startActivity(intent);
	}

	public static void startWebWithAppTitle(Context mContext, String url) {
		// Both title variants pass the app name as the main title, and the url is passed as given,
		// with no empty-url fallback.
		startWebBrowser(mContext, url, mContext.getString(R.string.app_name), "");
	}

	public static void startWebWithTitle(Context mContext, String url, String title) {
		// The title argument becomes the subtitle, not the main title.
		startWebBrowser(mContext, url, mContext.getString(R.string.app_name), title);
	}

	/**
	 * 进入web
	 */
	public static void startWebBrowser(Context mContext, String url, String title, String subTitle) {
		// Parameters depend on AppConfig.isGmVersion; the channel string is the same for every
		// call.
		WebIntentParams mBundle = createWebIntentParams(AppConfig.isGmVersion(mContext));
		mBundle.setUrl(url);
		mBundle.setChannel("app_az_10308");
		mBundle.setTitle(title);
		if (!TextUtils.isEmpty(subTitle)) {
			mBundle.setSubTitle(subTitle);
		}
		WebBrowserActivity.goBrowser(mContext, mBundle);
	}

	public static void startZhaizhuList(Activity mContext, String data1, int data2, String data3, String data4) {
		String zhaizhuSex;
		// 0 means female; every other value, negatives included, means male.
		if (data2 == 0) zhaizhuSex = "female";
		else zhaizhuSex = "male";
		Intent intent;
		intent = new Intent(mContext, ZhaizhuListActivity.class);
		intent.putExtra("extra_data_1", data1);
		intent.putExtra("extra_data_2", zhaizhuSex);
		intent.putExtra("extra_data_3", data3);
		intent.putExtra("extra_data_4", data4);
		mContext.startActivity(intent);
	}

	public static void startTakeFangwei(Context mContext, String key, int key1, int key2, int key3, int key4, int key5, String key7, boolean key8) {
		Intent intent = newIntent(mContext, TakeFangweiActivity.class);
		// Keys run from extra_data to extra_data_8 with no extra_data_6, so key7 and key8 land
		// under 7 and 8.
		intent.putExtra("extra_data", key);
		intent.putExtra("extra_data_1", key1);
		intent.putExtra("extra_data_2", key2);
		intent.putExtra("extra_data_3", key3);
		intent.putExtra("extra_data_4", key4);
		intent.putExtra("extra_data_5", key5);
		intent.putExtra("extra_data_7", key7);
		intent.putExtra("extra_data_8", key8);
		mContext.startActivity(intent);
	}

	/**
	 * 进入帮助页面
	 */
	public static void startHelpInfo(Context mContext) {
		Intent intent = new Intent();
		// The target is named by a class-name string, so renaming that class is not caught at
		// compile time.
		intent.setClassName(mContext, "com.velviria.lorneto.pass.ui.HelpInfoActivity");
		mContext.startActivity(intent);
	}

	public static void startElrevan(Context mContext) {
		Intent intent = newIntent(mContext, MainActivityNew.class);
		mContext.startActivity(intent);
	}

}
