/*
 * Click handler with two outcomes. If the baoku_info advert handler returns info, the click goes
 * to that handler. Otherwise a plain-text share chooser starts with the plugin's name as its text.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.enter.bazicesuan.R;

import jason.base.plug.ThemeControlActivity;
import jason.base.plug.util.AdvertHandler;

/**
 * The tab bar's extra button: while the "baoku_info" advert has an entry the button shows it and a
 * click opens it; otherwise it shares the plugin's name.
 */
class ShareClickListener implements View.OnClickListener {
	private final BaZiPerson activity;

	ShareClickListener(BaZiPerson activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AdvertHandler<Object> advert = ThemeControlActivity.advertHandlers.get("baoku_info");
		// getInfo is asked on every click, so the button follows the advert's current state.
		if (advert.getInfo(activity) != null) {
			Bundle arguments = new Bundle();
			arguments.putString("action", "onClick");
			advert.handle(activity, arguments);
			// Returning here keeps an advert click from also opening the share chooser.
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.bazi_app_name));
		// A null chooser title lets the system show its default title.
		activity.startActivity(Intent.createChooser(share, null));
	}
}
