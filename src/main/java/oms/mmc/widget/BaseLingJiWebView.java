/*
 * Has only the context constructor, so it is built in code, not inflated from XML.
 */
package oms.mmc.widget;

import android.content.Context;
import android.webkit.WebView;

/** The WebView the web page fragment puts into its container. */
public class BaseLingJiWebView extends WebView {
    public BaseLingJiWebView(Context context) {
        super(context);
    }
}
