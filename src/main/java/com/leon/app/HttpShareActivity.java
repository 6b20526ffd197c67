/*
 * Shows the device's Wi-Fi IPv4 address as a share address and starts WebService when the screen
 * is created. It stops that service again in onDestroy, so the service runs only while this
 * activity exists.
 */
package com.leon.app;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.leon.AppIds;
import com.leon.AppLayouts;
import com.leon.AppStrings;
import com.leon.util.TextUtil;
import com.leon.util.ToastUtil;
import com.leon.web.WebService;

public class HttpShareActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppLayouts.httpShare);

		TextView tvAddress = (TextView) findViewById(AppIds.address);
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		String address = null;
		if (wm.isWifiEnabled()) {
			WifiInfo wInfo = wm.getConnectionInfo();
			int ip = wInfo.getIpAddress();
			// the lowest byte holds the first part of the address
			address = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
					+ ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
		}
		// address stays null when Wi-Fi is off, so the label is hidden and a toast is shown
		// instead.
		if (TextUtil.isEmpty(address)) {
			tvAddress.setVisibility(View.INVISIBLE);
			ToastUtil.show(AppStrings.wifiUnavailable, this);
		} else {
			tvAddress.setText(getString(AppStrings.shareAddress, address));
		}

		// The service is started whether or not an address was found.
		startService(new Intent(this, WebService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(new Intent(this, WebService.class));
	}

	@Override
	public void onClick(View v) {
	}

}
