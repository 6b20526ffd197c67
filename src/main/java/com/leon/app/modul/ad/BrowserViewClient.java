/*
 * Handles link taps inside the browser's WebView.
 */
package com.leon.app.modul.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links inside the browser. */
public class BrowserViewClient extends WebViewClient {
    private final WebBrowserActivity activity;

    public BrowserViewClient(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view and returning true keeps the system from handing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }
}
