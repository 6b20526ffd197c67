/*
 * Applies the app-wide locale and reads manifest meta-data at startup. onCreate initialises
 * Logger, then passes the current resource configuration through onConfigurationChanged. That
 * method maps Hong Kong Chinese to Taiwan, narrows the locale to the '#'-separated "language"
 * meta-data list, sets it as the JVM default and updates the base context's resources. onCreate
 * then reads the UMENG_APPKEY entry and an "advertisement" JSON string from the same meta-data and
 * hands the results to static setters on ActivityDelegate and ThemeControlActivity.
 */
package jason.base.plug.component;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import jason.base.plug.ThemeControlActivity;
import jason.base.plug.log.Logger;
import jason.base.plug.ActivityDelegate;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugApplication extends Application {

	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		Logger.log("base", "Application->onConfigurationChanged language1="+configuration.locale.getLanguage() + "-" +configuration.locale.getCountry());
		// Hong Kong Chinese uses the Traditional Chinese (Taiwan) resources
		if("zh".equals(configuration.locale.getLanguage()) && "HK".equals(configuration.locale.getCountry())) {
			configuration.locale = Locale.TAIWAN;
		}
		// Stays null if the package lookup fails or there is no meta-data; the locale then passes
		// through unchanged apart from the Hong Kong mapping.
		String language = null;
		try {
			ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle!=null){
				language = applicationInfo.metaData.getString("language");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// "language" meta-data lists supported locales separated by '#', e.g. "zh-rTW#en";
		// keep the system locale if listed, otherwise fall back to the first entry
		if(language != null && !"".equals(language)) {
			String[] languageVersion = language.split("#");
			Locale locale = null;
			// Matching is by substring. With list "zh-rTW#en" and system locale en_US, "zh-rTW"
			// lacks "en", while "en" contains it and has no "-r", so en_US is kept. An entry with
			// "-r" also needs the country, so zh_TW matches "zh-rTW" but zh_CN does not.
			for (int i = 0; i < languageVersion.length; i++) {
				if(languageVersion[i].contains(configuration.locale.getLanguage())) {
					if(!languageVersion[i].contains("-r")) {
						locale = configuration.locale;
						break;
					} else if(languageVersion[i].contains(configuration.locale.getCountry())) {
						locale = configuration.locale;
						break;
					}
				}
			}
			// No entry matched. For example, system fr_FR with "zh-rTW#en" splits "zh-rTW" into
			// "zh" and "TW", giving Locale("zh","TW"); a first entry of plain "en" would give
			// Locale("en").
			if(locale == null) {
				String[] parts = languageVersion[0].split("-r");
				if(parts.length == 2) {
					locale = new Locale(languageVersion[0].split("-r")[0], languageVersion[0].split("-r")[1]);
				} else {
					locale = new Locale(languageVersion[0].split("-r")[0]);
				}
			}
			configuration.locale = locale;
		}
		// Runs even when the meta-data is missing, so the JVM default always follows the
		// configuration as adjusted above.
		Locale.setDefault(configuration.locale);
		this.getBaseContext().getResources().updateConfiguration(configuration, null);
		Logger.log("base", "Application->onConfigurationChanged language2="+configuration.locale.getLanguage() + "-" +configuration.locale.getCountry());
	}
	
	public void onCreate() {
		super.onCreate();
		Logger.init(this);
		Logger.log("base", "Application->onCreate");
		// Logger is initialised before the first log line. The current configuration is pushed
		// through onConfigurationChanged so the meta-data locale takes effect at startup, not only
		// on a later change.
		this.onConfigurationChanged(this.getBaseContext().getResources().getConfiguration());
		try {
			ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle!=null && bundle.getString("UMENG_APPKEY")!=null && !"".equals(bundle.getString("UMENG_APPKEY"))){
				ActivityDelegate.enableUmeng();
			}
			String advertisement = null;
			if(bundle != null) {
				advertisement = applicationInfo.metaData.getString("advertisement");
			}
			if(advertisement != null && !"".equals(advertisement)) {
				try {
					JSONObject jsonObject = new JSONObject(advertisement);
					// getString throws JSONException when advertName is absent, which skips all
					// advert setup; optString returns an empty string for a missing advertId. An
					// empty advertName disables adverts; any other name enables them, and only the
					// two names checked below also store the id.
					String advertName = jsonObject.getString("advertName");
					String advertId = jsonObject.optString("advertId");
					if("".equals(advertName)) {
						ThemeControlActivity.setAdvertEnabled(false);
					} else {
						ThemeControlActivity.setAdvertEnabled(true);
						if("mogo".equals(advertName)) {
							ThemeControlActivity.setMogoAdvertId(advertId);
						} else if("juzi".equals(advertName)) {
							ThemeControlActivity.setJuZiAdvertId(advertId);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void onLowMemory() {
		super.onLowMemory();
		Logger.log("base", "Application->onLowMemory");
	}
	
	public void onTerminate() {
		super.onTerminate();
		Logger.log("base", "Application->onTerminate");
	}
}
