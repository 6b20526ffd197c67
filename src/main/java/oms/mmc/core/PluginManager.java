/*
 * Every call builds a new shared map but puts the same static handler map into it, not a copy, so
 * handlers that a plugin adds stay for later calls.
 */
package oms.mmc.core;

import java.util.HashMap;
import java.util.Map;

import jason.base.plug.handler.PluginTask;
import jason.base.plug.util.AdvertHandler;

/**
 * Runs the plugins' start-up steps. Each step gets one shared map, which holds the screens' advert
 * handlers under "advertHandlers" (so an ad plugin can register its own) and takes what each step adds.
 */
public class PluginManager {

	private static HashMap<String, AdvertHandler<Object>> advertHandlers = new HashMap<String, AdvertHandler<Object>>();

	public static void setAdvertHandlers(HashMap<String, AdvertHandler<Object>> handlers) {
		advertHandlers = handlers;
	}

	public static HashMap<String, Object> runInitializers(HashMap<String, PluginTask<HashMap<String, Object>, Void>> plugins) {
		HashMap<String, Object> shared = new HashMap<String, Object>();
		shared.put("advertHandlers", advertHandlers);
		// A HashMap has no order, so the tasks run in no set order however they were put in, and
		// an exception from one stops the rest.
		for (Map.Entry<String, PluginTask<HashMap<String, Object>, Void>> plugin : plugins.entrySet()) {
			plugin.getValue().run(shared);
		}
		return shared;
	}
}
