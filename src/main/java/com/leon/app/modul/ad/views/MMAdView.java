/*
 * Ad banner container that picks an ad provider at construction from the manifest meta-data
 * AD_TYPE. It hosts that provider in a full-width child layout of the configured ad height, and
 * setAdVisible forwards to the provider when one exists.
 */
package com.leon.app.modul.ad.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.leon.app.modul.ad.AdDimens;

public class MMAdView extends LinearLayout {

	/**
	 * Stays null when ads are disabled, the type is unknown or the lookup fails; setAdVisible then
	 * does nothing.
	 */
	AdProvider adProvider = null;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private void initAdProvider(Context context) {
		boolean adEnabled = true;
		// A zero ad-height dimension disables ads; the view stays visible but empty.
		int adHeight = (int) context.getResources().getDimension(AdDimens.adHeight);
		if (adHeight == 0) {
			adEnabled = false;
		}

		if (adEnabled) {
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// Four values are recognised. Any other non-empty value hides the view, while a
				// missing or empty value leaves it visible and empty. Exceptions such as a null
				// metaData bundle are swallowed.
				String adType = ai.metaData.getString("AD_TYPE");
				if (adType != null && !adType.equals("")) {
					if (adType.equals("MMBRIDGE")) {
						adProvider = new MMBridgeAdProvider();
					} else if (adType.equals("ADSMOGO")) {
						adProvider = new AdsMogoAdProvider();
					} else if (adType.equals("ADMOB")) {
						adProvider = new AdMobAdProvider();
					} else if (adType.equals("JUZI")) {
						adProvider = new JuziAdProvider();
					}
					if (adProvider == null) {
						this.setVisibility(GONE);
					} else {
						// The provider fills this wrapper before it is added, with the wrapper
						// centred horizontally at the ad height.
						LinearLayout layout = new LinearLayout(context);
						LayoutParams lyt = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, adHeight);
						layout.setGravity(Gravity.CENTER_HORIZONTAL);
						adProvider.attach(context, layout);
						addView(layout, lyt);
					}
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	public MMAdView(Context context) {
		super(context);
		initAdProvider(context);
	}

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdProvider(context);
	}

	public final void setAdVisible(Context context, boolean visible) {
		if (adProvider != null) {
			adProvider.setAdVisible(context, visible);
		}
	}
}
