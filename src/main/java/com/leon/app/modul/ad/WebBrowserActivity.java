/*
 * Loads the URL from the intent's data into a WebView inside the ad frame. Ads show only when the
 * "isshowad" extra is true, and a non-empty "title" extra replaces the title. Back steps through
 * page history before it closes the screen.
 */
package com.leon.app.modul.ad;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leon.util.TextUtil;

public class WebBrowserActivity extends BaseAdActivity {

	@Override
	protected final void onTitleBound(TextView title) {
		// At bind time getTitle still returns the activity's own title; onCreate may then
		// overwrite it with the extra.
		title.setText(getTitle());
	}

	private WebView webView;
	ProgressBar progressBar;

	@Override
	public void onBackPressed() {
		// webView is assigned in onCreate, before any back press can arrive.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView so the flag is applied when the frame is built.
		setAdShown(getIntent().getBooleanExtra("isshowad", false));
		setContentView(AdLayouts.webBrowser);

		String title = getIntent().getStringExtra("title");
		if (!TextUtil.isEmpty(title)) {
			setTitle(title);
		}

		progressBar = (ProgressBar) findViewById(AdIds.progressBar);
		webView = (WebView) findViewById(AdIds.webView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// 以上代码是让放大、缩小功能生效

		// 启用宽窗口支持
		settings.setUseWideViewPort(true);

		// The extra settings are applied only on API level 7 and above.
		if (Build.VERSION.SDK_INT >= 7) {
			new WebSettingsConfigurator(this, settings).configure();
		}

		// use the cache when available, otherwise the network
		int mode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
		settings.setCacheMode(mode);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(new BrowserViewClient(this));

		// Without a data URI, no page is loaded and the view stays blank.
		Uri data = getIntent().getData();
		String url = data != null ? data.toString() : null;
		String msg = "url = " + url;
		if (!TextUtil.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
