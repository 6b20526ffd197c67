/*
 * Shows a user header above an H5 home page whose URL comes from LanvaVikUtils and can be replaced
 * by the "obtain_home_url" online parameter. loadData, run by the lazy base, fetches the config
 * and UI callback from LanvaVikManager, sets up the WebView through a JsBridgeManager, loads the
 * page and binds the header, while onDataChanged rebinds only the header. HomeWebViewClient and
 * HomeChromeClient share the content, loading and refresh views to show progress or a retry
 * overlay. Header and order clicks go to the UI callback from LanvaVikManager.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.BirthdayUtils;
import com.velviria.lib.jieyizhuanqu.Util.UrlUtils;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;
import com.velviria.lib.jieyizhuanqu.ui.activity.LanvaVikDetailActivity;

import bridge.PayJsBridge;
import lanvavik.LanvaVikManager;
import lanvavik.LanvaVikUtils;
import com.talvavan.pay.PayActivity;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.JsBridgeManager;
import oms.mmc.web.LingJiChromeClient;
import oms.mmc.web.BaseWebViewClient;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import app.fortune2.OnlineParams;
import jieyiapi.LanvaVikConfig;
import jieyiapi.LanvaVikUiCallback;

/**
 * Home fragment that shows the user header above an H5 page. Every link the page tries to open is
 * routed to LanvaVikDetailActivity instead of loading in place.
 */
public class LanvaVikHomeFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Both are fetched in loadData; until then bindUserInfo returns without binding anything.
     */
    LanvaVikConfig userDataManager;
    LanvaVikUiCallback navigator;
    View contentView;
    View loadingView;
    View refreshView;
    WebView webView;
    protected JsBridgeManager jsBridge;
    private AlertDialog sslDialog;

    /**
     * Set in onCreate to the default H5 URL, then replaced by the online parameter when that is
     * non-empty.
     */
    String homeUrl;
    ImageView userHeaderImage;
    ImageView userExampleImage;
    TextView userNameText;
    TextView userSexText;
    TextView userBirthdayText;

    /**
     * Does nothing until loadData has fetched the config. Any gender other than 1 is shown as
     * female with the default head image. An empty name or birthday clears the text, so values
     * from a previous user do not remain.
     */
    private void bindUserInfo(){
        if(userDataManager == null){
            return;
        }
        LanvaVikClientData info = userDataManager.getClientData();
        if(info.isExampleUser()){
            userExampleImage.setVisibility(View.VISIBLE);
        }else {
            userExampleImage.setVisibility(View.GONE);
        }
        int gender = info.getGender();
        if (gender == 1) {
            userSexText.setText("男");
            userHeaderImage.setImageResource(R.drawable.lanvavik_person_user_head_man);
        } else {
            userHeaderImage.setImageResource(R.drawable.lanvavik_person_user_head);
            userSexText.setText("女");
        }
        String name = info.getNickname();
        if(TextUtils.isEmpty(name)){
            userNameText.setText("");
        }else {
            userNameText.setText(name);
        }
        String birthday = info.getBirthday();
        if(TextUtils.isEmpty(birthday)){
            userBirthdayText.setText("");
        }else {
            userBirthdayText.setText(BirthdayUtils.formatBirthday(birthday, info.isLunar()));
        }
    }

    /**
     * Shortcut that leaves needTop false.
     */
    public static LanvaVikHomeFragment newInstance(boolean needLoad){
        return newInstance(needLoad, false);
    }

    public static LanvaVikHomeFragment newInstance(boolean needLoad, boolean needTop){
        Bundle args = new Bundle();
        // Both flags are read back in onCreate; a fragment created without arguments gets neither.
        args.putBoolean("markHomeLazy", needLoad);
        args.putBoolean("markNeedTop", needTop);
        LanvaVikHomeFragment fragment = new LanvaVikHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadHomeUrl(){
        // An empty string is the fallback when the parameter is absent, so in that case the URL
        // set in onCreate is kept.
        String defaultUrl = OnlineParams.getInstance().getParamLegacy(LanvaVikManager.getInstance().getContext(), "obtain_home_url", "");
        if(!TextUtils.isEmpty(defaultUrl)){
            homeUrl = defaultUrl;
        }
    }

    @Override
    public void loadData() {
        // The config and navigator are fetched before the page loads and before bindUserInfo,
        // which needs the config. initWebView must run before the other setup calls because it
        // creates jsBridge, which the client, chrome client and JS interfaces attach to.
        userDataManager = LanvaVikManager.getInstance().getCallModel();
        navigator = LanvaVikManager.getInstance().getClickListener();
        initWebView();
        initWebViewClient();
        initWebChromeClient();
        initJsBridge();
        webView.loadUrl(homeUrl);
        bindUserInfo();
    }

    @Override
    protected void onDataChanged() {
        bindUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle !=null){
            // Deferred loading is requested only when markHomeLazy is true; needTop is always
            // passed on and is false when absent.
            if(bundle.getBoolean("markHomeLazy", false)){
                setNeedLoad(true);
            }
            setNeedTop(bundle.getBoolean("markNeedTop", false));
        }
        // The default URL must be set before loadHomeUrl, which only replaces it with a non-empty
        // online value.
        homeUrl = LanvaVikUtils.UrlConfig.getH5Url();
        loadHomeUrl();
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

        // The home page has no params argument, so the bridge receives params built by UrlUtils
        // from an empty string; one bridge backs both JS interface names.
        PayJsBridge bridge = new PayJsBridge(getActivity(), payActClass, webView, UrlUtils.createIntentParams(""));
        MMCJsCallJava java = new MMCJsCallJava(bridge);
        jsBridge.addJavascriptInterface(java, "lingjiWebApp");
        MMCJsCallJavaV2 java2 = new MMCJsCallJavaV2(bridge);
        jsBridge.addJavascriptInterface(java2, "MMCWKEventClient");
    }

    protected void initWebChromeClient() {
        HomeActivityStarter callback = new HomeActivityStarter();
        HomeChromeClient client = new HomeChromeClient(getActivity(), callback);
        jsBridge.setChromeClient(client);
    }

    @Override
    public void onDestroy() {
        // Same teardown order as the detail page: hide and empty the WebView, run the base
        // teardown, then destroy it, swallowing any Throwable, and clear the field.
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
    protected void initWebView() {
        jsBridge = new JsBridgeManager(webView);
        jsBridge.initWebSettings();
        // The base URL uses the fixed app id "lanvavik", no SSL warning and "200" as the last
        // argument, then gets the same literal suffix as the detail page.
        String url = UrlBuilder.build(getActivity(), "lanvavik", false, "200");
        url = url + "{zxcs_method/100}";
        jsBridge.setBaseUrl(url);
    }
    protected void initWebViewClient() {
        HomeWebViewClient client = new HomeWebViewClient(getActivity());
        jsBridge.setWebViewClient(client);
    }
    protected void showSslWarning(final SslErrorHandler handler) {
        if (null == sslDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(oms.mmc.R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
            builder.setNegativeButton(getString(oms.mmc.R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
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
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lanvavik_fragment_home, container, false);
    }
    @Override
    public void onBindView(View view) {
        userHeaderImage = findView(view, R.id.baZiUserInfoHeader);
        userExampleImage = findView(view, R.id.baZiUserExample);
        userNameText = findView(view, R.id.baZiUserInfoName);
        userSexText = findView(view, R.id.baZiUserInfoSex);
        userBirthdayText = findView(view, R.id.baZiUserInfoBirthday);
        // A WebView that is already bound is kept when the view is bound again, so only the first
        // bind looks it up.
        if(webView == null) {
            webView = findView(view, R.id.lanvavik_webview);
        }
        // The header, the order entry and the refresh button are all routed to onClick.
        bindClick(view,R.id.baZiUserInfoLayout,this);
        // 跳转解羿order_list页面
        bindClick(view,R.id.lanvavik_look_order_lt,this);
        bindClick(view, R.id.bazi_lanvavik_refresh_click, this);// 刷新
        contentView = findView(view, R.id.lanvavik_show_cdl);
        loadingView = findView(view, R.id.lanvavik_loading_rt);
        refreshView = findView(view, R.id.lanvavik_refresh_lt);
    }

    /**
     * navigator is assigned in loadData, so these clicks depend on it having run. Any id other
     * than the header or refresh, which here means the order-list entry, opens the order list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.baZiUserInfoLayout){//头部用户信息切换
            if(getActivity()!=null){
                navigator.openZhaizhuList(getActivity());
            }
        }else if(id == R.id.bazi_lanvavik_refresh_click){//刷新
            webView.reload();
        }else {
            navigator.openOrderPage(getActivity());
        }
    }


    public class HomeWebViewClient extends BaseWebViewClient {

        public HomeWebViewClient(Context context) {
            super(context);
        }

        /**
         * Set by onReceivedError and cleared by onPageStarted, so onPageFinished chooses the
         * overlay for the current load only.
         */
        private boolean pageLoadFailed = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);//加载完成时就把loadingView隐藏
            if (pageLoadFailed) {//根据加载是否失败，隐藏或者显示对应的遮罩
                contentView.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
                // The page's MMCReady function is called only after a successful load.
                webView.loadUrl("javascript:MMCReady()");
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new load clears the failure flag and shows the loading view over the content.
            pageLoadFailed = false;
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The refresh overlay shows at once and stays when onPageFinished sees the flag.
            pageLoadFailed = true;
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load; the home page never offers the warning dialog.
            handler.cancel();
        }

        /**
         * Always returns true, so the home WebView never navigates away from its page. The example
         * user only gets a toast. Otherwise the URL opens in LanvaVikDetailActivity, with the form
         * hidden when the URL contains "apphideform".
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reads the client data on every intercepted link, so a switch away from the example
            // user takes effect without reloading the page.
            if (userDataManager.getClientData().isExampleUser()) {
                showToast(R.string.bazi_lanvavik_toast_change_user_text);
            } else {
                boolean isHideForm = url.contains("apphideform");
                LanvaVikDetailActivity.start(getActivity(), UrlUtils.withFormVisible(url, !isHideForm));
            }
            return true;//对拦截了
        }
    }


    public class HomeChromeClient extends LingJiChromeClient {

        public HomeChromeClient(Activity activity, ActivityStarterCallback callback) {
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
            // Shows the loading view while progress is below 100 and hides it at 100.
            loadingView.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    public class HomeActivityStarter implements LingJiChromeClient.ActivityStarterCallback {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Starts the intent from the host activity rather than from the fragment.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }
}
