/*
 * Adds no behaviour to JsCallJavaBridge; its constructor passes the activity, the pay activity
 * class, the WebView and the intent parameters straight to the parent.
 */
package bridge;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.web.JsCallJavaBridge;
import oms.mmc.web.WebIntentParams;

/** JS bridge of the zone pages: the app's bridge, paying through the host's pay activity. */
public class PayJsBridge extends JsCallJavaBridge {

    public PayJsBridge(FragmentActivity activity, Class<?> payActivityClass, WebView webView, WebIntentParams intentParams) {
        super(activity, payActivityClass, webView, intentParams);
    }
}
