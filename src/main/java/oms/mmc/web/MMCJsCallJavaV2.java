/*
 * Gives script one entry point whose whole request travels as a single string.
 */
package oms.mmc.web;

import android.webkit.JavascriptInterface;

/** The bridge under "MMCWKEventClient": one postMessage entry naming the method, params and callback. */
public class MMCJsCallJavaV2 {
    private final JsCallJavaBridge bridge;

    public MMCJsCallJavaV2(JsCallJavaBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Passed on unparsed, on the WebView's script thread.
        bridge.postMessage(message);
    }
}
