/*
 * Factory for TabBar: each build call returns a new, unattached bar for the given parameters, and
 * the caller then attaches it with setup.
 */
package jason.base.plug.bar;

import android.app.Activity;
import android.os.Bundle;

/**
 * Builds a plugin screen's bottom tab bar from its parameters ("packageName", "pluginName",
 * "shareTitle", "weiboText", "goinfo", "gotoweb").
 */
public class TabBarBuilder {
	private final Activity activity;

	public TabBarBuilder(Activity activity) {
		this.activity = activity;
	}

	public TabBar build(Bundle params) {
		return new TabBar(activity, params);
	}
}
