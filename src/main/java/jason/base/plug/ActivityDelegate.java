/*
 * Forwards an activity's lifecycle callbacks as one debug log line each. Every line goes under the
 * tag "base" and starts with the activity's simple class name, e.g. "MainActivity->onResume".
 * Resume and pause also go to MobclickAgent, but only after enableUmeng has run. The switch is
 * static, so it covers every delegate, including ones created before it was turned on.
 */
package jason.base.plug;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import jason.base.plug.log.Logger;

/**
 * Lifecycle helper of BaseActivity: logs each callback and, once the Application has found an
 * Umeng app key (enableUmeng), reports each resume and pause as an analytics session.
 */
public class ActivityDelegate {

	private static boolean umengEnabled = false;

	public static void enableUmeng() {
		umengEnabled = true;
	}

	private final Activity activity;

	public ActivityDelegate(Activity activity) {
		this.activity = activity;
	}

	private void log(String event) {
		Logger.log("base", activity.getClass().getSimpleName() + "->" + event);
	}

	public void onCreate() {
		log("onCreate");
	}

	public void onStart() {
		log("onStart");
	}

	public void onResume() {
		log("onResume");
		// If the switch is turned on between a resume and the next pause, that pause is reported
		// with no matching resume.
		if (umengEnabled)
			MobclickAgent.onResume(activity);
	}

	public void onPause() {
		log("onPause");
		if (umengEnabled)
			MobclickAgent.onPause(activity);
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onFinish() {
		log("finish");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}

	public void onKeyDown() {
		log("onKeyDown");
	}

	public void onSaveInstanceState() {
		log("onSaveInstanceState");
	}
}
