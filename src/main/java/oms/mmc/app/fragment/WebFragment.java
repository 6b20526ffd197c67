/*
 * Hosts a web page in a fragment. onViewCreated reads the WebIntentParams argument, falling back
 * to empty params, then hands over to the subclass's initViews, which is expected to assign
 * webView, progressBar and reloadLayout and to call the init helpers. initWebViewHelper has to run
 * before initPageClient, initChromeClient or loadUrlWithChannel, because all of them go through
 * webViewHelper. The two clients share progressBar and reloadLayout with reloadPage.
 */
package oms.mmc.app.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import oms.mmc.R;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.BaseWebViewClient;
import oms.mmc.web.JsBridgeManager;
import oms.mmc.web.WebIntentParams;

/** A web page in a fragment: reads its WebIntentParams, builds the WebView helper, clients and bridge, loads the url. */
public abstract class WebFragment extends Fragment {
    protected WebView webView;
    protected WebIntentParams intentParams;
    protected JsBridgeManager webViewHelper;
    protected ProgressBar progressBar;
    protected View reloadLayout;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A missing bundle and a missing key both end in the default below, so intentParams is
        // never null once the view exists, and later methods read it without checks.
        intentParams = args == null ? null : args.getParcelable(WebIntentParams.KEY);
        if (intentParams == null) intentParams = new WebIntentParams();
        initViews();
    }

    protected abstract void initViews();

    /**
     * webView must already be assigned by initViews.
     */
    protected void initWebViewHelper() {
        webViewHelper = new JsBridgeManager(webView);
        webViewHelper.initWebSettings();
    }

    /**
     * Both clients reach the views only through null checks, so a layout without a progress bar or
     * a reload view still loads pages.
     */
    protected void initPageClient() {
        webViewHelper.setWebViewClient(new BaseWebViewClient(getActivity()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the top-level document show the reload view, so a failed image
                // or script inside a loaded page leaves it hidden; this overload is called from
                // API 23 on.
                if (request.isForMainFrame() && reloadLayout != null) reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.fslp_webView_ssl_warming_title)
                        .setMessage(R.string.fslp_webView_ssl_warming)
                        .setPositiveButton(R.string.fslp_webView_ssl_continue, (d, w) -> handler.proceed())
                        .setNegativeButton(R.string.fslp_webView_ssl_cancel, (d, w) -> handler.cancel())
                        .setOnCancelListener(d -> handler.cancel())
                        .show();
            }
        });
    }

    protected void initChromeClient() {
        webViewHelper.setChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) progressBar.setProgress(newProgress);
            }
        });
    }

    protected void initJsBridge() {
    }

    public void loadUrlWithChannel() {
        String url = intentParams.getUrl();
        // Does nothing when the params carry no url or when initWebViewHelper has not run yet;
        // otherwise UrlBuilder adds the channel, device id and product id before loading.
        if (TextUtils.isEmpty(url) || webViewHelper == null) return;
        webViewHelper.loadUrl(UrlBuilder.buildUrl(getActivity(), url, intentParams.getChannel(), null,
                DeviceUtils.getDeviceId(getActivity()), intentParams.getProductId()));
    }

    public void reloadPage() {
        // The error view is hidden first so it does not stay over a page that now loads; the page
        // client shows it again if the main frame fails once more.
        if (reloadLayout != null) reloadLayout.setVisibility(View.GONE);
        if (webView != null) webView.reload();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used, and requireView throws before onCreateView or after the view
        // is destroyed.
        return (T) requireView().findViewById(id);
    }

    public Application getMMCApplication() {
        return requireActivity().getApplication();
    }
}
