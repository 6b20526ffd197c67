/*
 * Exposes a subset of calls to page script and forwards each one unchanged to the
 * JsCallJavaBridge. The String results go straight back to the script as the call's return value.
 * Script picks among overloads such as MMCLogin() and MMCLogin(id) by the number of arguments it
 * passes.
 */
package oms.mmc.web;

import android.webkit.JavascriptInterface;

/** The bridge as the page sees it under "lingjiWebApp": each call runs on the bridge. */
public class MMCJsCallJava {
    /**
     * Protected so a subclass can add its own annotated methods on the same bridge.
     */
    protected final JsCallJavaBridge bridge;

    public MMCJsCallJava(JsCallJavaBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void MMCLogin() { bridge.MMCLogin(); }
    @JavascriptInterface
    public void MMCLogin(String callBackID) { bridge.MMCLogin(callBackID); }
    @JavascriptInterface
    public void MMCLogout() { bridge.MMCLogout(); }
    /**
     * The callback id is passed on as is, and the answer is still returned directly.
     */
    @JavascriptInterface
    public String MMCGetCommonParams(String callBackID) { return bridge.MMCGetCommonParams(callBackID); }
    @JavascriptInterface
    public void MMCGoto(String data) { bridge.MMCGoto(data); }
    @JavascriptInterface
    public void MMCGoto(String data, String callBackID) { bridge.MMCGoto(data, callBackID); }
    @JavascriptInterface
    public void MMCShare(String data) { bridge.MMCShare(data); }
    @JavascriptInterface
    public void MMCShare(String data, String callBackID) { bridge.MMCShare(data, callBackID); }
    @JavascriptInterface
    public void MMCOnlineUserInfo(String data) { bridge.MMCOnlineUserInfo(data); }
    @JavascriptInterface
    public String MMCOnlineGetUserInfo(String data) { return bridge.MMCOnlineGetUserInfo(data); }
    @JavascriptInterface
    public void MMCOnlinePay(String data) { bridge.MMCOnlinePay(data); }
    @JavascriptInterface
    public void MMCOnlinePay(String data, String callBackID) { bridge.MMCOnlinePay(data, callBackID); }
    @JavascriptInterface
    public void MMCDownLoadApp(String url) { bridge.MMCDownLoadApp(url); }
    @JavascriptInterface
    public String getUserInfo() { return bridge.getUserInfo(); }
    @JavascriptInterface
    public String getUserInfo(String callBackID) { return bridge.getUserInfo(callBackID); }
    @JavascriptInterface
    public String getAppInfo() { return bridge.getAppInfo(); }
    @JavascriptInterface
    public String getDeviceInfo() { return bridge.getDeviceInfo(); }
    @JavascriptInterface
    public String getLastUserInfoFromApp() { return bridge.getLastUserInfoFromApp(); }
    @JavascriptInterface
    public void showAd() { bridge.showAd(); }
}
