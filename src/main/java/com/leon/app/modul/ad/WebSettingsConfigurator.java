/*
 * Applies storage and layout settings to one WebView's settings object when configure is called.
 */
package com.leon.app.modul.ad;

import android.content.Context;
import android.webkit.WebSettings;

/** Storage and caching settings of the browser. */
public class WebSettingsConfigurator {
    private final Context context;
    private final WebSettings settings;

    public WebSettingsConfigurator(Context context, WebSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void configure() {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // Appends the package name to the current user agent after a space; each call to configure
        // appends it again.
        settings.setUserAgentString(settings.getUserAgentString() + " " + context.getPackageName());
    }
}
