/*
 * Hosts a single web page inside a fragment and wires it to native features. newInstance stores
 * the page parameters as arguments, and onCreate reads them back, finishing the host activity when
 * they or their URL are missing. Once the view exists, initViews builds the WebView, sets up the
 * bridge manager, page and chrome clients and the JavaScript interfaces, then loads the URL. The
 * inner clients share the progress bar, reload layout and WebView fields with the fragment to
 * switch between loading, content and error views. Activity results, permission results, back
 * presses and resume are forwarded to the bridge objects so that script callbacks can be answered.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.regex.Pattern;

import kotlin.Unit;

import oms.mmc.R;
import oms.mmc.app.WebBrowserSupportActivity;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.JsBridge;
import oms.mmc.web.JsBridgeManager;
import oms.mmc.web.JsCallJavaBridge;
import oms.mmc.web.LingJiChromeClient;
import oms.mmc.web.BaseWebViewClient;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.PermissionHandler;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.jscall.BaseSimJsCallJavaImpl;
import oms.mmc.widget.BaseLingJiWebView;
import listener.BackPressListener;
import manager.JsCallJavaManager;
import callback.WebFragmentCallback;

/**
 * 对于Fragment或者Activity的Web容器，可直接继承该Fragment，省去处理Fragment
 * 生命周期等方面的工作(在XML或代码中直接布局即可使用)
 */
public class WebViewFragment extends BaseSupportFragment implements WebFragmentCallback, BackPressListener {

    /**
     * When intentParams is null no arguments are set at all, so onCreate takes its no-arguments
     * branch and finishes the host activity.
     */
    public static WebViewFragment newInstance(WebIntentParams intentParams) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        if (intentParams != null) {
            bundle.putParcelable("com_velviria_web_intent_params", intentParams);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * The views are assigned in initViews, so they stay null until onViewCreated has passed its
     * URL check.
     */
    protected ProgressBar progressBar;
    /**
     * The WebView is built in code rather than inflated, and onDestroy sets it back to null, so
     * every public helper checks it before use.
     */
    protected WebView webView;
    protected View reloadLayout;

    protected WebIntentParams intentParams;

    /**
     * Created in initJsResultHandler only when a user id is present, so it may stay null for the
     * fragment's whole life.
     */
    protected JsBridge jsResultHandler;
    protected JsBridgeManager jsBridgeManager;
    public JsCallJavaBridge jsCallJava;
    private PermissionHandler permissionHandler;

    /**
     * Built once and reused, while sslHandler is replaced on every SSL error so the dialog buttons
     * always answer the latest request.
     */
    private AlertDialog sslDialog;

    private SslErrorHandler sslHandler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both receivers get every result; neither filters by request code here.
        if (jsResultHandler != null) {
            jsResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
        if (jsBridgeManager != null) {
            jsBridgeManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            intentParams = args.getParcelable("com_velviria_web_intent_params");
            // A missing or empty URL ends the host activity instead of showing a blank page; the
            // same test in onViewCreated then skips view setup, because finish does not stop this
            // fragment's remaining lifecycle calls.
            if (intentParams == null || TextUtils.isEmpty(intentParams.getUrl())) {
                getActivity().finish();
            } else {
                initJsResultHandler(bundle);
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        if (intentParams == null || TextUtils.isEmpty(intentParams.getUrl())) {
            return;
        }
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and emptied before the parent teardown and only destroyed
        // afterwards.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            // Any failure while destroying is swallowed so teardown always finishes, and the field
            // is cleared so later canGoBack or reload calls do nothing.
            try {
                webView.destroy();
            } catch (Throwable ignored) {
                // Destroying the WebView may fail; it is released regardless
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The login check runs before page history: when login is available the back press is
        // consumed, and finishOnResult closes the activity only if the check reports no login.
        if (jsCallJava != null && jsCallJava instanceof BaseSimJsCallJavaImpl) {
            BaseSimJsCallJavaImpl jsCallJava1 = (BaseSimJsCallJavaImpl) jsCallJava;
            if (jsCallJava1.isLoginAvailable()) {
                ((BaseSimJsCallJavaImpl) jsCallJava).checkLogin(this::finishOnResult);
                return true;
            }
        }
        // Otherwise back first walks the WebView history and only falls through to the parent
        // handling once there is nothing left to go back to.
        if (canGoBack()) {
            goBackInWebView();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onPageClosed() {

    }

    /**
     * Returns Unit because it is passed as a callback typed for a Kotlin function.
     */
    private Unit finishOnResult(Boolean isLogin) {
        if (!isLogin){
            if (getActivity() != null){
                getActivity().finish();
            }
        }
        return Unit.INSTANCE;
    }

    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }

        return false;
    }

    protected JsCallJavaBridge createJsCallJava(Class<?> videoActClass) {
        // A bridge kept by JsCallJavaManager is reused and reset with this activity, WebView and
        // parameters; a new one is made only when the manager holds none.
        if (JsCallJavaManager.getInstance().getJsCallJava() == null) {
            jsCallJava = new JsCallJavaBridge(getActivity(), videoActClass, webView, intentParams);
        } else {
            jsCallJava = JsCallJavaManager.getInstance().getJsCallJava();
            jsCallJava.reset(getActivity(), videoActClass, webView, intentParams);
        }
        return jsCallJava;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHandler != null) {
            permissionHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void goBackInWebView() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * WebView加载完成之后执行
     */
    protected void onPageLoadComplete() {

    }

    protected void initJsBridge() {
        if (getActivity() instanceof PayActivityProvider) {
            // The host activity must supply the pay activity class, which is why any other
            // activity type raises an exception here.
            JsCallJavaBridge jsCallJavaBridge = createJsCallJava(((PayActivityProvider) getActivity()).getPayActClass());
            jsCallJava = jsCallJavaBridge;
            // The same bridge object is exposed under two JavaScript interface names, once wrapped
            // for each call style.
            jsBridgeManager.addJavascriptInterface(new MMCJsCallJava(jsCallJavaBridge), "lingjiWebApp");
            jsBridgeManager.addJavascriptInterface(new MMCJsCallJavaV2(jsCallJava), "MMCWKEventClient");
        } else {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
    }

    protected void loadIntentUrl() {
        String url = intentParams.getUrl();
        String channel = intentParams.getChannel();
        // The channel is appended only when the URL does not already contain the text "channel"
        // anywhere; for example "p?id=1" with channel "c" becomes "p?id=1&channel=c", and "p"
        // becomes "p?channel=c".
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            url += url.contains("?") ? "&" : "?";
            url += "channel=" + channel;
        }
        if (DebugConfig.isDebug) {
            // The debug message is built but not logged
            String message = "WebView 加载的链接：" + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from a share, a pending callback id such as "cb" makes the page run
        // cb('{"status":1}'); the id is then cleared so the callback and the toast fire once only.
        if (this.jsCallJava != null && jsCallJava instanceof BaseSimJsCallJavaImpl) {
            if (!TextUtils.isEmpty(((BaseSimJsCallJavaImpl) jsCallJava).getShareCallbackId()) && webView != null) {
                String jsResult = "javascript:" + ((BaseSimJsCallJavaImpl) jsCallJava).getShareCallbackId() + "('{\"status\":1}')";
                webView.loadUrl(jsResult);
                ((BaseSimJsCallJavaImpl) jsCallJava).setShareCallbackId("");
                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void initViews() {

        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);

        FrameLayout webContainer = (FrameLayout) findView(R.id.web_container);

        webView = new BaseLingJiWebView(getActivity());
        // Index 0 places the WebView beneath the other children of the container, so the progress
        // bar and reload layout can sit above it.
        webContainer.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // The order matters: the manager must exist before the clients and interfaces are attached
        // to it, and all of them are in place before the first URL is loaded.
        initJsBridgeManager();
        initWebViewClient();
        initChromeClient();
        initJsBridge();

        loadIntentUrl();

        // The permission handler is created only once but initialised on every call.
        if (permissionHandler == null) {
            permissionHandler = new PermissionHandler(getActivity(), webView);
        }
        permissionHandler.init();
    }

    /**
     * 初始化WebChromeClient，可重写该方法
     */
    protected void initChromeClient() {
        LingJiChromeClient.ActivityStarterCallback activityStarter = new ActivityStarter();
        final ChromeClient chromeClient = new ChromeClient(getActivity(), activityStarter);
        jsBridgeManager.setChromeClient(chromeClient);
    }

    protected void initJsBridgeManager() {
        // The manager applies its web settings to the WebView and receives a base URL built from
        // the app id, SSL flag, user id, device id and source.
        jsBridgeManager = new JsBridgeManager(webView);
        jsBridgeManager.initWebSettings();

        String userId = intentParams.getUserId();

        // An empty user id is passed on as null, so the builder sees no user rather than an empty
        // one.
        if (TextUtils.isEmpty(intentParams.getUserId())) {
            userId = null;
        }

        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String url = UrlBuilder.build(getActivity(), intentParams.getAppId(), intentParams.isShowSslWarning(), userId, deviceId, intentParams.getSource());
        jsBridgeManager.setBaseUrl(url);
    }

    /**
     * 初始化WebViewClient，可重写该方法
     */
    protected void initWebViewClient() {
        WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
        jsBridgeManager.setWebViewClient(webViewClient);
    }

    protected void initJsResultHandler(Bundle bundle) {
        // The result handler exists only for a non-empty user id, and it calls back into this
        // fragment through WebFragmentCallback.
        if (intentParams != null && (!TextUtils.isEmpty(intentParams.getUserId()))) {
            jsResultHandler = new JsBridge();
            jsResultHandler.init(bundle);
            jsResultHandler.setCallback(this);
        }
    }

    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();

            return true;
        } else {
            return false;
        }
    }

    /**
     * webview 重新加载
     */
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    protected void showSslWarning(final SslErrorHandler handler) {
        // The handler is stored before the dialog is shown because the button listeners read the
        // field, not the parameter.
        sslHandler = handler;
        if (sslDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.cancel();
                }
            });

            // The dialog cannot be dismissed without choosing, so every SSL error gets either
            // proceed or cancel.
            builder.setCancelable(false);
            sslDialog = builder.create();
        }

        // An already visible dialog is not shown again; its buttons will act on the newest
        // handler.
        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }

    public class ChromeClient extends LingJiChromeClient {

        public ChromeClient(Activity activity, ActivityStarterCallback activityStarterCallback) {
            super(activity, activityStarterCallback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // In debug builds the alert text and page address are also shown in a native dialog;
            // the alert is then still passed to the parent client.
            if (DebugConfig.isDebug) {
                String msg = "地址 : " + url + "\n消息 : " + message;
                showAlertDialog("WebView Alert消息", msg);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Only a progress value of exactly 100 counts as loaded, triggering onPageLoadComplete
            // and hiding the bar; every other value shows and updates it.
            if (newProgress == 100) {
                onPageLoadComplete();

                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty title from the intent parameters always replaces the page's own title.
            String tempTitle = intentParams.getTitle();
            if (!TextUtils.isEmpty(tempTitle)) {
                title = tempTitle;
            }

            // Titles that look like addresses are not passed to the activity, so a page without a
            // title does not show its URL in the bar.
            if (!isUrl(title)) {
                FragmentActivity activity = getActivity();
                if (activity instanceof WebBrowserSupportActivity) {
                    ((WebBrowserSupportActivity) activity).updateTitle(title);
                }
            }
        }

        private Boolean isUrl(String urlOrTitle) {

            Pattern pattern = Pattern.compile("https?://\\S+\\.\\S+\\.?\\S*");
            return pattern.matcher(urlOrTitle.trim()).matches() || urlOrTitle.contains("/");
        }
    }

    /**
     * 显示AlertDialog
     *
     * @param title   标题
     * @param message 消息
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public class WebViewClientImpl extends BaseWebViewClient {

        /**
         * Set by onReceivedError and reset by onPageStarted, so only an error during the current
         * load decides the view in onPageFinished.
         */
        private boolean pageError = false;

        /**
         * Once set it is never cleared, so the activity finishes when the next page finishes
         * loading.
         */
        private boolean shouldFinish = false;

        public WebViewClientImpl(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            if (pageError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // The page's MMCReady function is called only when the load had no error, letting
                // the script know the native side is ready.
                webView.loadUrl("javascript:MMCReady()");
            }

            if (shouldFinish) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Without the SSL warning flag the request is cancelled straight away; with it the
            // user decides through the dialog.
            if (intentParams.isShowSslWarning()) {
                showSslWarning(handler);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL with this exact prefix only marks the activity to close after the next
            // finished load; the decision on loading it is still left to the parent client.
            if (url.startsWith("weixin://biz/ww/profile/https%3A%2F%2Fwork.weixin.qq.com")) {
                shouldFinish = true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public class ActivityStarter implements LingJiChromeClient.ActivityStarterCallback {

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Results of activities started for the chrome client go to the host activity, which
            // must pass them on to this fragment's onActivityResult.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
