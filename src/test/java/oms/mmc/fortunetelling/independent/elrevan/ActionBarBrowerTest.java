/*
 * Checks that goBrowser starts the in-app browser activity for a url, and that the built activity
 * loads that url. The browser places its web view inside a container, so the test reaches the view
 * as the container's first child and reads the last loaded url from its shadow.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/** goBrowser opens the in-app browser on the url, which its web view loads. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarBrowerTest {

    @Test
    public void goBrowserOpensTheUrlInTheWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is left null; this path needs only the url.
        ActionBarBrower.goBrowser(host, "https://shop.example/item", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActionBarBrower.class.getName(), started.getComponent().getClassName());

        ActionBarBrower browser = Robolectric.buildActivity(ActionBarBrower.class, started).setup().get();
        WebView webView = (WebView) ((FrameLayout) browser.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals("https://shop.example/item", shadowOf(webView).getLastLoadedUrl());
    }
}
