/*
 * Turns on nested scrolling for a WebView, so its scrolls are shared with a scrolling parent; it
 * has only the constructor that layout XML inflation uses.
 */
package com.velviria.lib.jieyizhuanqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The zone's page view: a WebView that scrolls together with the collapsing bar above it. */
public class NestedWebView extends WebView {

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
