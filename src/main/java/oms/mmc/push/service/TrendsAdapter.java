/*
 * Base class for logic hosted inside a Context component. The static helpers tag an intent with a
 * "trends_N" key and retarget it at TrendsService. Instances hold the host component, a key-value
 * store and empty lifecycle hooks for subclasses. TrendsService fills the store with "intent" and
 * "startId" before calling onStart.
 */
package oms.mmc.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class TrendsAdapter<T extends Context> {
	/**
	 * Shared across all callers and incremented before use, so the first key is "trends_1".
	 */
	private static int trendsId = 0;
	public T trendsComponent;
	private HashMap<String, Object> dataMap = new HashMap<String, Object>();
	
	public static void post(Context context, Intent intent) {
		setPostIntent(context, intent);
		// setPostIntent has just set TrendsService as the class, whose name contains "Service", so
		// the startService branch is the one taken.
		if (intent.getComponent().getClassName().contains("Activity")) {
			context.startActivity(intent);
		}else if(intent.getComponent().getClassName().contains("Service")) {
			context.startService(intent);
		}
	}

	public static void setPostIntent(Context context, Intent intent) {
		trendsId++;
		intent.putExtra(TrendsService.TRENDS_KEY, "trends_" + trendsId);
		intent.setClass(context, TrendsService.class);
	}

	public void setTrendsComponent(T component) {
		this.trendsComponent = component;
	}

	public void finish() {}

	public void putData(String key, Object data) {
		dataMap.put(key, data);
	}
	
	/**
	 * The cast is unchecked: a missing key yields null, and a wrong V fails at the caller's
	 * assignment.
	 */
	public <V> V getData(String key) {
		return (V) dataMap.get(key);
	}
	
	
	public void onCreate(Bundle savedInstanceState) {}
	public void onStart() {};
	public void onStop() {};
	public void onDestroy() {};
}
