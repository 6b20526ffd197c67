/*
 * Shows a URL inside an in-app WebView with a progress bar, and sends special links to other
 * handlers. goBrowser builds the launching intent with the URL as its data and any caller extras.
 * onCreate sets the layout before calling initWebView, because initWebView looks up the progress
 * bar, reload layout and container in that layout. The chrome client drives the progress bar, and
 * the view client decides for each URL whether to hand it to another app or load it in place. Back
 * presses step through the WebView history before the activity closes.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.UrlBuilder;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;

public class ActionBarBrower extends ElreVanBaseActionBarActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout reloadLayout;

    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        reloadLayout = (LinearLayout) findViewById(oms.mmc.R.id.web_reload_layout);
        reloadLayout.setVisibility(View.GONE);
        FrameLayout webContainer = (FrameLayout) findViewById(R.id.web_container);
        // The WebView is built with the application context and inserted at index 0, so it sits
        // beneath any children already in the container.
        webView = new WebView(getApplication());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, 0, layoutParams);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        settings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        settings.setUseWideViewPort(true);
        // 自适应屏幕
        new Object() {
            // The wrapper only forwards to setLoadWithOverviewMode, so the effect is the same as
            // calling setLoadWithOverviewMode(true) directly.
            public void setOverviewMode(boolean overset) {
                settings.setLoadWithOverviewMode(overset);
            }
        }.setOverviewMode(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式

        // 使用ChromeClient
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100, and multiplying by 100 maps that onto the activity's 0
                // to 10000 window progress range, so 37 becomes 3700.
                ActionBarBrower.this.setProgress(progress * 100);
                // The progress bar itself gets the raw value. It is hidden only at exactly 100 and
                // is shown again on any later lower value.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // 使用Client
        WebViewClient client = new WebViewClient() {
            // Every branch ends by returning true, so the WebView never navigates on its own.
            // Handled links go to other apps, and anything that falls through is loaded explicitly
            // with view.loadUrl. A matching prefix or .apk suffix whose helper returns false also
            // falls through to loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 关注公众号
                if (url.startsWith("http://weixin.qq.com/r/")) {
                    if (UrlBuilder.openWeixinUrl(ActionBarBrower.this, url, false)) {
                        return true;
                    }
                }
                // App下载地址
                else if (url.endsWith(".apk")) {
                    if (UrlBuilder.downloadApk(ActionBarBrower.this, url)) {
                        return true;
                    }
                }
                // 打电话
                else if (url.startsWith("wtai:")) {
                    url = url.replace("wtai://wp/mc;", "tel:");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        DebugConfig.logError(e.getMessage(), e);
                    }
                }
                // 其他协议交给系统处理
                else if (!url.startsWith("http")) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    mIntent.setData(Uri.parse(url));
                    try {
                        startActivity(mIntent);
                        return true;
                    } catch (Exception e) {
                        DebugConfig.logError(e.getMessage(), e);
                        return true;
                    }

                }
                view.loadUrl(url);
                return true;
            }
        };

        webView.setWebViewClient(client);
        // The page URL is the intent data that goBrowser sets. An empty string leaves the WebView
        // blank.
        String data = getIntent().getData().toString();
        if (!DeviceUtils2.isEmpty(data)) {
            webView.loadUrl(data);
        }
    }

    private void initHook() {
    }

    /**
     * When a caller intent is given, it is copied so its extras, such as title, travel along. It
     * is then retargeted at this activity with ACTION_VIEW and the URL as data. If starting fails,
     * the error is logged and UrlBuilder.open gets the same URL.
     */
    public static void goBrowser(Context context, String url, Intent intent) {
        Intent mIntent = null;
        if (intent != null) {
            mIntent = new Intent(intent);
            mIntent.setClass(context, ActionBarBrower.class);
        } else {
            mIntent = new Intent(context, ActionBarBrower.class);
        }
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            DebugConfig.logError("是否忘记在manifest里声明 <activity name=\"oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower\" />", e);
            // 如果启动Activity失败<忘记在manifest里写入activity标签>，则调用浏览器打开
            UrlBuilder.open(context, url);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the WebView has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra("isshowad", false);
        // The optional title extra replaces the action bar title. Without it, the base activity's
        // title stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleText(title);
        }
        setContentView(oms.mmc.R.layout.oms_mmc_webbrowser_no_webview);
        initHook();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up finishes at once, without walking the page history the way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
