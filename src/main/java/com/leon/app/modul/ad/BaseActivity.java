/*
 * Base activity that removes the title bar and uses Umeng analytics only when the manifest
 * meta-data holds a non-empty UMENG_APPKEY. That check runs once in onCreate, and its result gates
 * the pause and resume reports.
 */
package com.leon.app.modul.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {

	private boolean umengEnabled;

	/**
	 * Any exception, such as missing package info or a null metaData bundle, is swallowed and
	 * leaves the result false.
	 */
	private boolean hasUmengAppKey() {
		boolean hasAppKey = false;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			String appKey = ai.metaData.getString("UMENG_APPKEY");
			if (appKey != null && !appKey.equals("")) {
				hasAppKey = true;
			}
		} catch (Exception e) {
		}
		return hasAppKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before any content is set, so subclasses call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The key is looked up once and cached here rather than on every pause and resume.
		umengEnabled = hasUmengAppKey();
		if (umengEnabled) {
			MobclickAgent.setCatchUncaughtExceptions(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (umengEnabled) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (umengEnabled) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
