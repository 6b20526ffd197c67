/*
 * Shows one web page in a WebView, taking the address from the launch intent's data URI and an
 * optional title from the title extra. onCreate configures the settings and both clients before
 * loading anything. Back presses walk through the WebView's history first and finish the activity
 * only when no earlier page is left.
 */
package com.leon.app.modul.widget;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leon.app.modul.ad.BaseAdActivity;
import com.leon.util.StringUtil;

public class WebBrowserActivity extends BaseAdActivity {
    private WebView webView;
    ProgressBar progressBar;
    
    @Override
    protected final void onTitleBound(TextView tv) {
        tv.setText(getTitle());
    }
    
    @Override
    public void onBackPressed() {
        // Back navigates within the page history while there is any, so the activity closes only
        // from the first page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the pick-up screen, ads here stay hidden unless isshowad is passed as true.
        setAdShown(getIntent().getBooleanExtra("isshowad", false));
        setContentView(ResLayout.web_browser);
        
        //设置标题.
        String title = getIntent().getStringExtra("title");
        // An empty or missing title keeps the activity's default label, which onTitleBound then
        // displays.
        if(StringUtil.isEmpty(title) == false) {
            setTitle(title);
        }
        progressBar = (ProgressBar) findViewById(ResId.progress_bar);
        
        webView = (WebView) findViewById(ResId.web_view);
        WebSettings ws = webView.getSettings();
        
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        // WebSettingsHelper is applied only on SDK 7 or later; older platforms keep the basic
        // settings above.
        if(Build.VERSION.SDK_INT >= 7) {
            new WebSettingsHelper(this, ws).apply();
        }
        // A cached copy is used whenever one exists, even if stale; the network is contacted only
        // on a cache miss.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));

        Uri data = getIntent().getData();
        String url = data == null ? null : data.toString();
        //url为null时webView.loadUrl,则会崩溃。.
        String message = "url = " + url;
        // With no data URI the view stays blank instead of calling loadUrl.
        if(StringUtil.isEmpty(url) == false) {
            webView.loadUrl(url);
        }
    }
}
