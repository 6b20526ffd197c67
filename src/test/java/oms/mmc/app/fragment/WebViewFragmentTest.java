/*
 * Opens WebBrowserSupportActivity with WebIntentParams from WebIntentParamsFactory and inspects
 * the hosted WebViewFragment through Robolectric's WebView shadow. The tests call its JavaScript
 * interfaces and chrome client the way a page would. The first test covers the loaded URL, the
 * user agent, the app's bridge, a V2 message answered by a javascript: callback, titles and back.
 * The others cover a share with null data and the web-pay path, where
 * JsBridge.handleActivityResult forwards only one pay result code to its callback.
 */
package oms.mmc.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velviria.lorneto.pass.WebIntentParamsFactory;
import com.velviria.lorneto.pass.ui.GmWebPayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import callback.WebFragmentCallback;
import manager.JsCallJavaManager;
import oms.mmc.app.WebBrowserSupportActivity;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.JsBridge;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.jscall.BaseSimJsCallJavaImpl;
import oms.mmc.widget.BaseLingJiWebView;

/** The web page fragment in its host, opened with the factory's params; its bridges called as a page would. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @After
    public void clearBridge() {
        // The bridge lives in the JsCallJavaManager singleton, so it is reset after each test;
        // otherwise one test's bridge would reach the next.
        JsCallJavaManager.getInstance().setJsCallJava(null);
    }

    private static WebBrowserSupportActivity open(WebIntentParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserSupportActivity.class)
                .putExtra(WebIntentParams.KEY, params);
        WebBrowserSupportActivity web = Robolectric.buildActivity(WebBrowserSupportActivity.class, intent).setup().get();
        // Idles once so work the fragment posts during setup runs before the test inspects it.
        ShadowLooper.idleMainLooper();
        return web;
    }

    private static WebView webView(WebBrowserSupportActivity web) {
        // The tests rely on the WebView being the first child of web_container.
        return (WebView) ((ViewGroup) web.findViewById(oms.mmc.R.id.web_container)).getChildAt(0);
    }

    @Test
    public void pageLoadsWithItsChannelUsesTheAppsBridgeTakesTheTitleAndBackCloses() {
        BaseSimJsCallJavaImpl bridge = new BaseSimJsCallJavaImpl();
        JsCallJavaManager.getInstance().setJsCallJava(bridge);
        WebIntentParams params = WebIntentParamsFactory.build("http://127.0.0.1:1/page.html", "ignored", false);
        params.setChannel("gm");
        WebBrowserSupportActivity web = open(params);

        WebView view = webView(web);
        assertTrue(view instanceof BaseLingJiWebView);
        // The channel set on the params is appended as a query parameter: page.html with channel
        // gm loads page.html?channel=gm.
        assertEquals("http://127.0.0.1:1/page.html?channel=gm", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().contains("10308/"));

        WebViewFragment fragment = (WebViewFragment) web.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment takes the bridge registered in JsCallJavaManager, and the test reads its
        // field directly, so that field must stay visible to this package.
        assertSame(bridge, fragment.jsCallJava);
        MMCJsCallJavaV2 v2 = (MMCJsCallJavaV2) shadowOf(view).getJavascriptInterface("MMCWKEventClient");
        // A V2 message names a method and a callback id. Here getAppInfo is answered by loading
        // javascript:onInfo(...) into the same view.
        v2.postMessage("{\"methodName\":\"getAppInfo\",\"callBackID\":\"onInfo\"}");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:onInfo("));

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onReceivedTitle(view, "Lucky days");
        assertEquals("Lucky days", web.getTitle().toString());
        // A title that is just the page URL is ignored, so the earlier title Lucky days stays.
        chrome.onReceivedTitle(view, "http://127.0.0.1:1/page.html");
        assertEquals("Lucky days", web.getTitle().toString());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aShareWithoutDataDoesNothing() {
        // Passes as long as MMCShare returns without throwing when both arguments are null.
        new BaseSimJsCallJavaImpl().MMCShare(null, null);
    }

    @Test
    public void webPayGoesToTheHostsPayPageAndOnlyAPaidResultReachesThePage() {
        WebIntentParams params = WebIntentParamsFactory.build("http://127.0.0.1:1/page.html", "", true);
        WebBrowserSupportActivity web = open(params);
        MMCJsCallJava app = (MMCJsCallJava) shadowOf(webView(web)).getJavascriptInterface("lingjiWebApp");
        // MMCOnlinePay with order_id and pay_point JSON starts GmWebPayActivity.
        app.MMCOnlinePay("{\"order_id\":\"o1\",\"pay_point\":\"p1\"}");
        assertEquals(GmWebPayActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        final List<String> told = new ArrayList<>();
        JsBridge relay = new JsBridge();
        // The relay is initialised with null and given a callback that records each event; only
        // onPageReady is expected from a pay result.
        relay.init(null);
        relay.setCallback(new WebFragmentCallback() {
            @Override public void onUrlChanged(String url) { told.add("url"); }
            @Override public void onPageReady() { told.add("ready"); }
            @Override public void onPageClosed() { told.add("closed"); }
        });
        PayIntentParams order = new PayIntentParams();
        order.orderId = "o1";
        Intent data = new Intent().putExtra(PayIntentParams.KEY, (Parcelable) order);
        // Under the pay request code, results 1004 and 1003 with the same order reach no callback.
        // Only 1001 triggers onPageReady, recorded as ready.
        relay.handleActivityResult(PayIntentParams.REQUEST_CODE, 1004, data);
        relay.handleActivityResult(PayIntentParams.REQUEST_CODE, 1003, data);
        assertTrue(told.isEmpty());
        relay.handleActivityResult(PayIntentParams.REQUEST_CODE, 1001, data);
        assertEquals("[ready]", told.toString());
    }
}
