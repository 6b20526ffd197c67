/*
 * Adds two changes to JsBridgeManager's WebView settings: text zoom fixed at 100 percent and
 * hardware layer rendering.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import oms.mmc.web.JsBridgeManager;

public class WebViewSetup extends JsBridgeManager {

	@Override
	public void initWebSettings() {
		super.initWebSettings();
		webSettings.setTextZoom(100);

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public WebViewSetup(WebView mWebView) {
		super(mWebView);
	}

}
