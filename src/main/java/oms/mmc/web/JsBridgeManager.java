/*
 * Wraps one WebView and its settings object, which the constructor fetches once. A host configures
 * the page in steps: settings, clients and JS interfaces first, then loadUrl. The script sees
 * interfaces added after a page has loaded only from the next load. Activity results reach the
 * chrome client only when it is a LingJiChromeClient.
 */
package oms.mmc.web;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets up a WebView for the app's pages: settings, clients, JS interfaces and loading. */
public class JsBridgeManager {
    protected WebView webView;
    protected WebSettings webSettings;

    public JsBridgeManager(WebView webView) {
        this.webView = webView;
        this.webSettings = webView.getSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        // Script and DOM storage are on for the bridge pages. Wide viewport with overview mode
        // lays a page out at its own viewport width and zooms out to fit.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** Adds the app's marker (UrlBuilder.build) to the user agent the pages read. */
    public void setBaseUrl(String marker) {
        // Appends to whatever agent string is current, so each further call adds the marker again.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + marker);
    }

    /** Hands a result to the page's chrome client (its file chooser). */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (webView.getWebChromeClient() instanceof LingJiChromeClient) {
            ((LingJiChromeClient) webView.getWebChromeClient()).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
