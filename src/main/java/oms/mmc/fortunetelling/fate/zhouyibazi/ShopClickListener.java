/*
 * Click handler on BaZiMain's shop entry. It passes the activity and AppConstants.MODULE_SHOP to
 * PluginAppController, which does the navigation.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.view.View;

import com.velviria.lorneto.lib_base.constants.AppConstants;

import app.plugin.route.PluginAppController;

/** The shop entry goes to the app's shop module. */
class ShopClickListener implements View.OnClickListener {
	private final BaZiMain activity;

	ShopClickListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PluginAppController.getInstance().openModule(activity, AppConstants.MODULE_SHOP, "");
	}
}
