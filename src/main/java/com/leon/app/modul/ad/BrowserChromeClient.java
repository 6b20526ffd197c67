/*
 * Drives the WebBrowserActivity's progress bar and title from the WebView's chrome callbacks,
 * writing to the activity's progressBar field directly.
 */
package com.leon.app.modul.ad;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page load progress, and the page title when the intent gave none. */
public class BrowserChromeClient extends WebChromeClient {
    private final WebBrowserActivity activity;

    public BrowserChromeClient(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // At 100 the load is complete and the bar hides; any lower value, such as 40 on a new
        // page, shows it again.
        activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A "title" extra wins over the page's own title, so the page title is applied only when
        // the intent has no such extra.
        if (activity.getIntent().getStringExtra("title") == null) activity.setTitle(title);
    }
}
