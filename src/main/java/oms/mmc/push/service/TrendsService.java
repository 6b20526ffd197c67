/*
 * Service host for adapters. Each non-null start reads "class_name", instantiates that class
 * reflectively as a TrendsAdapter, gives it this service plus the intent and start id, and calls
 * its onStart. openCount tracks open starts; finish() decrements it and stops the service at zero
 * or below. Only the most recently loaded adapter is kept for onDestroy.
 */
package oms.mmc.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class TrendsService extends Service {
	private TrendsAdapter<TrendsService> trendsAdapter;
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();
	private int openCount = 0;
	
	public static final String TRENDS_KEY = "TrendsAdapter";
	
	public void finish() {
		openCount--;
		// Uses <= so that surplus finish() calls still stop the service.
		if (openCount <= 0) {
			super.stopSelf();
		}
	}
	
	public void setData(String key, Object data) {
		dataMap.put(key, data);
	}
	
	public <T> T getData(String key) {
		return (T) dataMap.get(key);
	}
	
	/**
	 * Lets adapters reach Service.onStart, which the override below replaces.
	 */
	public void superOnStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			// Null intents are not counted, so they need no matching finish().
			openCount++;

			TrendsAdapter trends = null;
			String key = intent.getStringExtra("class_name");
			if (key != null) {
				try {
					// Requires an accessible no-arg constructor. A missing class or a class that
					// is not a TrendsAdapter is caught here, which leaves trends null, so the
					// branch below calls finish at once.
					trends = (TrendsAdapter) getClassLoader().loadClass(key).newInstance();
					trendsAdapter = trends;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (trends != null) {
				trends.setTrendsComponent(this);
				trends.putData("intent", intent);
				trends.putData("startId", startId);
				trends.onStart();
			}else{
				this.finish();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		if (trendsAdapter != null) {
			trendsAdapter.onDestroy();
		}
		super.onDestroy();
	}
}
