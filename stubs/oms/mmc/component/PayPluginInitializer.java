// Stand-in for the pay plugin's start-up (pay host service): there is no pay plugin here, so it adds nothing.
package oms.mmc.component;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

import jason.base.plug.handler.PluginTask;

public class PayPluginInitializer implements PluginTask<HashMap<String, Object>, Void> {

	public PayPluginInitializer(Application application, Activity activity, String title) {
	}

	@Override
	public Void run(HashMap<String, Object> params) {
		return null;
	}
}
