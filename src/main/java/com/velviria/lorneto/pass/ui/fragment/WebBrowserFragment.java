/*
 * Hosts a web page in a fragment, building the WebView in code and loading a URL assembled from
 * the launch parameters, channel, token and device id. initViews drives the setup: it creates the
 * view and the settings helper, which is given the built URL through loadUrl, then the page and
 * chrome clients and the JavaScript bridge. It then calls loadUrlWithChannel unless auto load is
 * on, and finally configures the title bar. setUserVisibleHint adds a one-time load the first time
 * the page becomes visible, tracked by needsLoad and the shared sActive flag. Protected hooks that
 * return false let subclasses turn on auto load, a nav-bar login button, a right title and the top
 * back bar.
 */
package com.velviria.lorneto.pass.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.pass.FslpWebViewBridge;
import com.velviria.lorneto.pass.ui.GmWebPayActivity;

import oms.mmc.app.fragment.WebFragment;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.PayActivityProvider;
import oms.mmc.web.WebIntentParams;

public class WebBrowserFragment extends WebFragment {
    /**
     * Static, so every instance shares this flag. It is set on the first visible load and cleared
     * in the onDetach override.
     */
    public static boolean sActive = false;
    /**
     * Cleared after the first visible load, so later visibility changes do not reload the page;
     * initViews does not touch it.
     */
    public boolean needsLoad = true;

    /**
     * With null params no Bundle is passed to setArguments, so the fragment gets no arguments.
     */
    public static WebBrowserFragment newInstance2(WebIntentParams intentParams) {
        WebBrowserFragment fragment = new WebBrowserFragment();
        Bundle args = new Bundle();
        if (intentParams != null) {
            args.putParcelable("com_velviria_web_intent_params", intentParams);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void initTitleBar() {
        View rl_title;
        // Without the top back option, the whole record title bar is hidden. With it, the right
        // and top titles are set up, and the top back button is hidden unless the nav bar hook is
        // on; in that case it becomes a login button and stays visible.
        if (!usesTopBackButton()) {
            rl_title = findView(R.id.record_title_bar);
        } else {
            Button top_back = (Button) findView(R.id.fslp_record_top_back);
            TextView edit_title = (TextView) findView(R.id.fslp_record_edit_title);
            TextView top_title = (TextView) findView(R.id.fslp_top_title_tv);
            if (!hasRightTitle()) {
                edit_title.setVisibility(View.GONE);
            } else {
                edit_title.setText(getBackPageTitle());
                edit_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back in the web history when it can, and otherwise shows a toast
                        // instead.
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            CommonUtils.showShortToast(getMMCApplication(), R.string.fslp_web_back_page_top);
                        }
                    }
                });
            }
            // TextUtils.isEmpty is also true for null, so a null title is replaced by an empty
            // string before it is shown.
            if (TextUtils.isEmpty(intentParams.getTitle())) {
                intentParams.setTitle("");
            }
            top_title.setText(intentParams.getTitle());
            rl_title = top_back;

            if (isNavBarVisible()) {
                Button loginBtn = top_back;
                CommonUtils.setupLoginButton(getActivity(), loginBtn);
                return;
            }
        }
        rl_title.setVisibility(View.GONE);
    }

    /**
     * Returning true skips the immediate load in initViews and leaves loading to the first visible
     * setUserVisibleHint call.
     */
    protected boolean isAutoLoad() {
        return false;
    }

    protected boolean isNavBarVisible() {
        return false;
    }

    protected boolean hasRightTitle() {
        return false;
    }

    protected boolean usesTopBackButton() {
        return false;
    }

    protected String getBackPageTitle() {
        return FslpBaseApplication.appContext.getString(R.string.fslp_web_back_page);
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        return inflater.inflate(R.layout.fslp_webbrowser_no_webview, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        sActive = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the page is shown, this marks sActive, loads the URL and clears
        // needsLoad, so the block runs once per instance.
        if (isVisibleToUser && needsLoad) {
            sActive = true;
            loadUrlWithChannel();
            needsLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initJsBridge() {
        // The payment screen defaults to GmWebPayActivity unless the host activity supplies its
        // own class through PayActivityProvider.
        Class cls = GmWebPayActivity.class;
        if (getActivity() instanceof PayActivityProvider) {
            cls = ((PayActivityProvider) getActivity()).getPayActClass();
        }

        FslpWebViewBridge mMCWebViewBridge = new FslpWebViewBridge(getActivity(), cls, webView, intentParams);
        MMCJsCallJava mMCJsCallJava = new MMCJsCallJava(mMCWebViewBridge);
        // The same bridge object is exposed to page scripts under two interface names, wrapped
        // once by MMCJsCallJava and once by MMCJsCallJavaV2.
        webViewHelper.addJavascriptInterface(mMCJsCallJava, "lingjiWebApp");

        MMCJsCallJavaV2 mMCJsCallJavaV2 = new MMCJsCallJavaV2(mMCWebViewBridge);
        webViewHelper.addJavascriptInterface(mMCJsCallJavaV2, "MMCWKEventClient");
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findView(oms.mmc.R.id.web_progressbar);
        reloadLayout = findView(oms.mmc.R.id.web_reload_layout);

        FrameLayout mFrameLayout = (FrameLayout) findView(oms.mmc.R.id.web_container);
        // Built in code and inserted at index 0, so the WebView is drawn beneath any children
        // already in the container.
        webView = new WebView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(webView, 0, layoutParams);
        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // initWebViewHelper must come before initJsBridge, which registers its interfaces on the
        // helper created there.
        initWebViewHelper();
        initPageClient();
        initChromeClient();
        initJsBridge();
        if (!isAutoLoad()) {
            loadUrlWithChannel();
        }

        initTitleBar();

    }

    @Override
    protected void initWebViewHelper() {
        webViewHelper = new WebViewSetup(webView);

        webViewHelper.initWebSettings();

        String token = intentParams.getToken();
        // The token is sent only when a user id is present; with a null or empty user id, the URL
        // is built with a null token.
        if (TextUtils.isEmpty(intentParams.getUserId())) {
            token = null;
        }
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String url = UrlBuilder.buildUrl(getActivity(), intentParams.getUrl(), intentParams.getChannel(), token, deviceId, intentParams.getProductId());
        webViewHelper.loadUrl(url);

    }

    @Override
    public void reloadPage() {
        super.reloadPage();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Reads webView directly, so it requires initViews to have run.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }
}
