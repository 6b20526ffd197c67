/*
 * Application subclass that registers the shared advert handlers at startup and can run the
 * payment and "gm" plugin initializers on demand for an activity. initPlugins hands both tasks,
 * keyed by name, to PluginManager and returns whatever map it produces.
 */
package oms.mmc.component;

import android.app.Activity;

import jason.base.plug.ThemeControlActivity;
import jason.base.plug.component.PlugApplication;
import jason.base.plug.util.AdvertHandler;
import jason.base.plug.handler.PluginTask;

import java.util.HashMap;

import oms.mmc.core.PluginManager;

public class MyApplication extends PlugApplication {
	String[] singleKeys = { "bazi_shiyefenxi", "bazi_caiyunfenxi",
			"bazi_jiankangfenxi", "bazi_aiqingfenxi" };
	/**
	 * All 15 non-empty combinations of the four singleKeys, each joined with "_" in singleKeys
	 * order and listed in sorted string order.
	 */
	String[] comboKeys = { "bazi_aiqingfenxi", "bazi_caiyunfenxi",
			"bazi_caiyunfenxi_bazi_aiqingfenxi",
			"bazi_caiyunfenxi_bazi_jiankangfenxi",
			"bazi_caiyunfenxi_bazi_jiankangfenxi_bazi_aiqingfenxi",
			"bazi_jiankangfenxi", "bazi_jiankangfenxi_bazi_aiqingfenxi",
			"bazi_shiyefenxi", "bazi_shiyefenxi_bazi_aiqingfenxi",
			"bazi_shiyefenxi_bazi_caiyunfenxi",
			"bazi_shiyefenxi_bazi_caiyunfenxi_bazi_aiqingfenxi",
			"bazi_shiyefenxi_bazi_caiyunfenxi_bazi_jiankangfenxi",
			"bazi_shiyefenxi_bazi_caiyunfenxi_bazi_jiankangfenxi_bazi_aiqingfenxi",
			"bazi_shiyefenxi_bazi_jiankangfenxi",
			"bazi_shiyefenxi_bazi_jiankangfenxi_bazi_aiqingfenxi" };

	public final HashMap<String, Object> initPlugins(Activity activity, String title) {
		HashMap<String, PluginTask<HashMap<String, Object>, Void>> plugins = new HashMap<String, PluginTask<HashMap<String, Object>, Void>>();
		plugins.put("zhifuInit", new PayPluginInitializer(this, activity,
				title));
		plugins.put("gmInit", new GmPluginInitializer(this, activity, title));
		return PluginManager.runInitializers(plugins);
	}

	/**
	 * The suppression covers the raw HashMap used below.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate() {
		super.onCreate();

		// 广告信息
		PluginManager.setAdvertHandlers(ThemeControlActivity.advertHandlers);
		HashMap plugins = new HashMap();
		plugins.put("zhifuInit", new ZhifuInitializer(this));
		if (plugins.get("gmInit") != null) {
			((AdvertHandler) plugins.get("gmInit")).init();
		}
	}

}
