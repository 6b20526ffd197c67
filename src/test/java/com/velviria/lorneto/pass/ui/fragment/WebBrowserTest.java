/*
 * Opens WebBrowserActivity from the intent recorded for IntentRouter.startWebFromUrl and reaches
 * its WebView as the first child of web_container. The JS bridges are fetched from the WebView's
 * shadow under the names the page uses, then called directly. The intents they start, toasts and
 * the urls they load are read back from shadows.
 */
package com.velviria.lorneto.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velviria.lorneto.pass.ui.WebBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.login.LoginActivity;
import app.lorneto.IntentRouter;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;

/** The in-app web page from IntentRouter: its url, and the JS bridge called as the page would call it. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

    private static WebBrowserActivity open(String url) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startWebFromUrl(home, url);
        Intent started = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return web;
    }

    private static WebView webView(Activity a) {
        return (WebView) ((android.view.ViewGroup) a.findViewById(oms.mmc.R.id.web_container)).getChildAt(0);
    }

    @Test
    public void pageLoadsItsUrlAndTheBridgeAnswersAndSignsIn() throws Exception {
        WebBrowserActivity web = open("http://127.0.0.1:1/page.html");
        WebView view = webView(web);
        // The loaded url is the given one with a query string added after "?".
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://127.0.0.1:1/page.html?"));

        MMCJsCallJava app = (MMCJsCallJava) shadowOf(view).getJavascriptInterface("lingjiWebApp");
        // With nobody signed in, getUserInfo answers an empty JSON object.
        assertEquals("{}", app.getUserInfo());
        // The pluginid value carries the app's package name after its "@".
        assertEquals(web.getPackageName(), new JSONObject(app.getAppInfo()).getString("pluginid").split("@")[1]);

        app.MMCLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postMessageRunsTheNamedMethodAndCallsThePageBack() {
        WebView view = webView(open("http://127.0.0.1:1/page.html"));
        MMCJsCallJavaV2 v2 = (MMCJsCallJavaV2) shadowOf(view).getJavascriptInterface("MMCWKEventClient");
        // postMessage runs the method named in methodName and loads a javascript: url that calls
        // the callBackID function with the result.
        v2.postMessage("{\"methodName\":\"getAppInfo\",\"callBackID\":\"onInfo\"}");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:onInfo("));

        v2.postMessage("{\"methodName\":\"noSuchMethod\",\"callBackID\":\"cb\"}");
        // An unknown method loads nothing new, so the last url is still the onInfo callback.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:onInfo("));
    }

    @Test
    public void pageLinksOutsideTheWebGoToTheirApps() {
        WebBrowserActivity web = open("http://127.0.0.1:1/page.html");
        WebView view = webView(web);
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // The wtai link is taken over (true) and started as a tel intent; a plain http link
        // returns false, so the WebView loads it itself and no activity starts.
        assertTrue(client.shouldOverrideUrlLoading(view, "wtai://wp/mc;10086"));
        assertEquals("tel:10086", shadowOf(web).getNextStartedActivity().getDataString());
        assertEquals(false, client.shouldOverrideUrlLoading(view, "http://127.0.0.1:1/next.html"));
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void aStoreLinkOpensTheStoreOfItsPackageAndAShareWithoutDataDoesNothing() {
        WebBrowserActivity web = open("http://127.0.0.1:1/page.html");
        WebView view = webView(web);
        // A store details link is turned into a market url that keeps only the id parameter; the
        // hl parameter is dropped.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://play.google.com/store/apps/details?id=com.example.tool&hl=en"));
        assertEquals("market://details?id=com.example.tool", shadowOf(web).getNextStartedActivity().getDataString());
        ((MMCJsCallJava) shadowOf(view).getJavascriptInterface("lingjiWebApp")).MMCShare(null);
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void reloadStaysHiddenAndWebPayWithoutAnOrderIsRefused() {
        WebBrowserActivity web = open("http://127.0.0.1:1/page.html");
        View reload = web.findViewById(oms.mmc.R.id.web_reload_layout);
        // After a normal load, the reload layout stays gone.
        assertEquals(View.GONE, reload.getVisibility());
        MMCJsCallJava app = (MMCJsCallJava) shadowOf(webView(web)).getJavascriptInterface("lingjiWebApp");
        // An empty order_id gives an error toast and starts no pay screen.
        app.MMCOnlinePay("{\"order_id\":\"\"}");
        assertEquals("参数错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }
}
