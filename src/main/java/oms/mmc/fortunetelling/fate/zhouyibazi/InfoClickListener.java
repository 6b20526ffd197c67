/*
 * Click handler that forwards the click to the shared advert handler registered under baoku_info.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.os.Bundle;
import android.view.View;

import jason.base.plug.ThemeControlActivity;

/** The treasure-house entry is an advert: a click is passed to the "baoku_info" advert handler. */
class InfoClickListener implements View.OnClickListener {
	private final BaZiMain activity;

	InfoClickListener(BaZiMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle arguments = new Bundle();
		// The action key marks this as a click, the same bundle ShareClickListener sends. The
		// handler is looked up again on every click.
		arguments.putString("action", "onClick");
		ThemeControlActivity.advertHandlers.get("baoku_info").handle(activity, arguments);
	}
}
