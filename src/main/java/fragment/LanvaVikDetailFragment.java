/*
 * Hosts one H5 page in a NestedWebView, taking the URL, channel, app id and flags from the
 * parcelable argument that newInstance stores and onCreate reads back. When the lazy base calls
 * loadData, initWebView builds the JsBridgeManager, then the page client, chrome client and pay
 * bridge are attached to it, the page loads and the user detail text is bound. DetailWebViewClient
 * and DetailChromeClient share the loading, content and refresh views to show progress, the page
 * or a retry overlay. Payment results come back through onActivityResult, are reported to the
 * manager's UI callback and to statistics, and are also passed on to the JS bridge.
 */
package fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.talvavan.pay.model.PayOrderModel;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.DetailTextUtils;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikWebIntentParams;
import com.velviria.lib.jieyizhuanqu.view.NestedWebView;

import bridge.PayJsBridge;
import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;
import listener.BackPressListener;
import oms.mmc.app.fragment.WebFragment;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.http.GsonUtils;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.JsBridgeManager;
import oms.mmc.web.LingJiChromeClient;
import oms.mmc.web.BaseWebViewClient;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.PermissionHandler;

import payment.PayResultHandler;
import pay.PayCallback;
import jieyiapi.LanvaVikConfig;
import jieyiapi.LanvaVikUiCallback;
import statistics.StatisticsManager;

/**
 * Web fragment that loads the URL from its LanvaVikWebIntentParams argument. It wires the pay JS
 * bridge into the page and switches between the loading, content and refresh overlays as the page
 * loads.
 */
public class LanvaVikDetailFragment extends LazyFragment implements BackPressListener, View.OnClickListener {

    /**
     * Log tag; it takes WebFragment's simple name, so messages from this class appear under that
     * name.
     */
    public static final String TAG = WebFragment.class.getSimpleName();
    protected NestedWebView webView;
    /**
     * Read from the arguments in onCreate; loadData, the pay bridge and both clients read it, so
     * it must be set before loadData runs.
     */
    protected LanvaVikWebIntentParams intentParams;
    /**
     * Created in initWebView; initWebViewClient, initWebChromeClient and initJsBridge all call
     * into it, so they must run after initWebView.
     */
    protected JsBridgeManager jsBridge;
    /**
     * The dialog is built once and reused, and each SSL error stores its handler in sslHandler, so
     * the dialog buttons act on the most recent handler rather than the one present when the
     * dialog was built.
     */
    private AlertDialog sslDialog;
    private SslErrorHandler sslHandler;

    /**
     * Created on the first loadData and kept; onRequestPermissionsResult forwards results to it
     * only once it exists.
     */
    private PermissionHandler pageHelper;
    private AppBarLayout appBarLayout;
    View showView;
    View loadingView;
    View refreshView;
    TextView userDetailText;
    TextView titleText;

    /**
     * Formats the nickname, gender name, birthday and lunar flag from the manager's client data
     * into one line with DetailTextUtils; the manager must already hold a config with client data
     * when loadData calls this.
     */
    private void bindUserDetail(){
        LanvaVikConfig infoManager = LanvaVikManager.getInstance().getCallModel();
        LanvaVikClientData info = infoManager.getClientData();
        String nickname = info.getNickname();
        String birthday = info.getBirthday();
        int gender = info.getGender();
        boolean lunar = info.isLunar();
        userDetailText.setVisibility(View.GONE);
        userDetailText.setText(DetailTextUtils.formatDetail(nickname, LanvaVikUtils.GenderUtils.genderName(gender), birthday, lunar));
    }

    /**
     * A null argument leaves the fragment without arguments, and onCreate then finishes the host
     * activity.
     */
    public static LanvaVikDetailFragment newInstance(LanvaVikWebIntentParams intentParams) {
        LanvaVikDetailFragment fragment = new LanvaVikDetailFragment();
        Bundle args = new Bundle();
        if (intentParams != null) {
            args.putParcelable("lanvavik_web_intent_params", intentParams);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected boolean shouldRegisterReceiver() {
        return false;
    }


    @Override
    public void loadData() {
        // The order here matters: the app bar follows the params, initWebView creates jsBridge
        // before the clients and JS interfaces are attached to it, and the URL loads only after
        // they are in place, so the first page callbacks reach them.
        appBarLayout.setVisibility(intentParams.isShowAppBar() ? View.VISIBLE : View.GONE);
        initWebView();
        initWebViewClient();
        initWebChromeClient();
        initJsBridge();
        loadUrl();
        bindUserDetail();

        // The permission handler is created once and then reused across repeated loadData
        // calls, but init() runs on every call.
        if (pageHelper == null) {
            pageHelper = new PermissionHandler(getActivity(), webView);
        }
        pageHelper.init();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry an Intent are parsed as payment results; the JS bridge below
        // still receives every result, including those with null data.
        if (data != null) {
            PayResultHandler.handleActivityResult(requestCode, resultCode, data, new PayCallback() {
                @Override
                public void onSuccess(String orderData, String productId) {
                    // orderData is JSON for a PayOrderModel; when it does not parse to a model,
                    // the UI callback and the statistics record are skipped, but the debug toast
                    // still shows.
                    PayOrderModel model = GsonUtils.fromJson(orderData, PayOrderModel.class);
                    if (model != null) {
                        LanvaVikManager manager = LanvaVikManager.getInstance();
                        LanvaVikUiCallback payClick = manager.getClickListener();
                        // The UI callback and the statistics record both receive the same order
                        // id.
                        payClick.notifyPaySuccess(model.getOrderId());
                        StatisticsManager.getInstance().recordPayOrder(model.getOrderId());
                    }
                    // The toast appears only while DebugConfig.enabled is set.
                    if (DebugConfig.enabled) {
                        Toast.makeText(getActivity(), "支付成功！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure() {
                    // The failure result names no order.
                    PayOrderModel model = null;
                    if (model != null) {
                        LanvaVikManager manager = LanvaVikManager.getInstance();
                        LanvaVikUiCallback payClick = manager.getClickListener();
                        payClick.notifyPayFailed(model.getOrderId());
                    }
                    if (DebugConfig.enabled) {
                        Toast.makeText(getActivity(), "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedLoad(true);

        Bundle bundle = getArguments();
        // A missing arguments bundle, missing params or an empty URL is each logged and finishes
        // the host activity.
        if (null == bundle) {
            DebugConfig.log(TAG, "getArguments 参数不能为空");
            getActivity().finish();
            return;
        }
        intentParams = bundle.getParcelable("lanvavik_web_intent_params");
        if (null == intentParams) {
            DebugConfig.log(TAG, "WebIntentParams 必须不能为空");
            getActivity().finish();
            return;
        }
        if (TextUtils.isEmpty(intentParams.getUrl())) {
            DebugConfig.log(TAG, "Url不能为空");
            getActivity().finish();
        }
    }

    protected void initJsBridge() {
        Class<?> payActClass;
        // A host that implements PayActivityProvider supplies its own pay activity class; any
        // other host uses PayActivity.
        if (getActivity() instanceof PayActivityProvider) {
            payActClass = ((PayActivityProvider) getActivity()).getPayActClass();
        } else {
            payActClass = PayActivity.class;
        }

        // One PayJsBridge backs both JS interfaces, so the page reaches the same handler under
        // lingjiWebApp and under MMCWKEventClient.
        PayJsBridge bridge = new PayJsBridge(getActivity(), payActClass, webView, intentParams);
        MMCJsCallJava java = new MMCJsCallJava(bridge);
        jsBridge.addJavascriptInterface(java, "lingjiWebApp");
        MMCJsCallJavaV2 java2 = new MMCJsCallJavaV2(bridge);
        jsBridge.addJavascriptInterface(java2, "MMCWKEventClient");
    }

    /**
     * 加载H5页面
     */
    protected void loadUrl() {
        String url = intentParams.getUrl();

        String channel = intentParams.getChannel();
        // The channel is appended only when it is non-empty and the URL does not already contain
        // the text "channel" anywhere. For example "/page" with channel "c1" becomes
        // "/page?channel=c1", while "/page?a=1" becomes "/page?a=1&channel=c1".
        if (!TextUtils.isEmpty(channel) && !url.contains("channel")) {
            url += (url.contains("?") ? "&" : "?") + "channel=" + channel;
        }
        if (DebugConfig.enabled) {
            String test = "WebView 加载的链接：" + url;
        }
        webView.loadUrl(url);
    }

    protected void initWebChromeClient() {
        // The starter lets the chrome client launch activities through the host activity.
        LingJiChromeClient.ActivityStarterCallback callback = new ActivityStarter();
        DetailChromeClient client = new DetailChromeClient(getActivity(), callback);
        jsBridge.setChromeClient(client);
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and its child views removed before the base teardown and destroyed
        // only afterwards; any Throwable from destroy is swallowed so teardown still completes,
        // and the field is cleared so no later call reaches the destroyed view.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    public class ActivityStarter implements LingJiChromeClient.ActivityStarterCallback {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Starts the intent from the host activity rather than from the fragment.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    protected void initWebView() {
        // Wraps the WebView bound in onBindView, which must therefore have run; all later bridge
        // setup goes through this instance.
        jsBridge = new JsBridgeManager(webView);
        jsBridge.initWebSettings();

        String uid = intentParams.getUid();
        String token = intentParams.getToken();
        if (TextUtils.isEmpty(token)) {
            token = null;
        } else {
            token = uid;
        }
        // The base URL is built from the app id, the SSL-warning flag and the token value chosen
        // above.
        String url = UrlBuilder.build(getActivity(), intentParams.getAppId(), intentParams.isShowSslWarning(), token);

        // The literal suffix is appended unchanged before the result becomes the bridge's base
        // URL.
        url = url + "{zxcs_method/100}";
        jsBridge.setBaseUrl(url);
    }

    protected void initWebViewClient() {
        DetailWebViewClient client = new DetailWebViewClient(getActivity());
        jsBridge.setWebViewClient(client);
    }


    /**
     * Returns true when the WebView had history and stepped back, and false when the caller must
     * handle the back press itself.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }


    public void reloadWebView() {
        webView.reload();
    }


    /**
     * Stores the newest handler first, because the dialog is built only once and its buttons read
     * sslHandler when clicked. The dialog cannot be dismissed without a choice, and show is
     * skipped while it is already up, so repeated errors do not stack dialogs.
     */
    protected void showSslWarning(final SslErrorHandler handler) {
        sslHandler = handler;
        if (null == sslDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sslHandler.proceed();
                        }
                    });
            builder.setNegativeButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.cancel();
                }
            });
            builder.setCancelable(false);
            sslDialog = builder.create();
        }

        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Results that arrive before loadData has created the handler are dropped.
        if(pageHelper!=null){
            pageHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lanvavik_fragment_detail, container, false);
    }

    @Override
    public void onBindView(View view) {
        userDetailText = findView(view, R.id.lanvavik_user_detail_tv);
        appBarLayout = findView(view, R.id.appLayout);
        webView = findView(view, R.id.lanvavik_webview);
        showView = findView(view, R.id.lanvavik_show_lt);
        loadingView = findView(view, R.id.lanvavik_loading_rt);
        refreshView = findView(view, R.id.lanvavik_refresh_lt);
        titleText = findView(view, R.id.lanvavik_detail_top_title_tv);
        // Both the refresh button and the top-left button are routed to onClick.
        bindClick(view, R.id.bazi_lanvavik_refresh_click, this);
        bindClick(view, R.id.lanvavik_detail_top_left_ft, this);
    }


    @Override
    public void onClick(View v) {
        // Only the refresh button reloads; the other bound view, the top-left button, finishes the
        // host activity when one is attached.
        if(v.getId() == R.id.bazi_lanvavik_refresh_click){
            reloadWebView();
        }else {
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    public class DetailWebViewClient extends BaseWebViewClient {

        public DetailWebViewClient(Context context) {
            super(context);
        }

        /**
         * Set by onReceivedError and reset by onPageStarted, so it reflects only the current load
         * and lets onPageFinished pick the overlay.
         */
        private boolean pageLoadFailed = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);//加载完成时就把loadingView隐藏
            if (pageLoadFailed) {//根据加载是否失败，隐藏或者显示对应的遮罩
                showView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                showView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                // On success the page's MMCReady function is called through a javascript: URL once
                // the content is visible.
                webView.loadUrl("javascript:MMCReady()");
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load clears any earlier failure and shows the loading view over the content.
            pageLoadFailed = false;
            loadingView.setVisibility(View.VISIBLE);
            showView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Switches to the refresh overlay at once; onPageFinished later keeps it because the
            // flag is set.
            pageLoadFailed = true;
            showView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // With the warning enabled the user decides through the dialog; otherwise the load is
            // cancelled.
            if (intentParams.isShowSslWarning()) {
                showSslWarning(handler);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers entirely to the base client; returning false lets the WebView load the URL in
            // place.
            if (super.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return false;
        }
    }

    /**
     * The three JS dialog overrides only delegate to LingJiChromeClient; the page-specific work is
     * in the progress and title callbacks.
     */
    public class DetailChromeClient extends LingJiChromeClient {

        public DetailChromeClient(Activity activity, ActivityStarterCallback callback) {
            super(activity, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the loading view while progress is below 100 and hides it at 100, alongside
            // the page client's own toggling.
            loadingView.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty or missing title leaves the previous title in place.
            if(titleText !=null && !TextUtils.isEmpty(title)){
                titleText.setText(title);
            }
        }
    }

}
