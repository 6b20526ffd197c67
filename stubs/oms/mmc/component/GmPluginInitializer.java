// Stand-in for the GM ad plugin's start-up (ad host service): ads never fill, so it registers no advert handler.
package oms.mmc.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

import jason.base.plug.handler.PluginTask;
import jason.base.plug.util.AdvertHandler;

public class GmPluginInitializer implements PluginTask<HashMap<String, Object>, Void>, AdvertHandler<Object> {

	public GmPluginInitializer(Application application, Activity activity, String title) {
	}

	@Override
	public Void run(HashMap<String, Object> params) {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public Object handle(Activity activity, Bundle arguments) {
		return null;
	}
}
