/*
 * Builds the inputs of the zone's web pages from a URL: their intent params, and the URL with its
 * form flag.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.net.Uri;

import lanvavik.LanvaVikManager;
import oms.mmc.web.WebIntentParams;

/** URLs and web params of the zone pages. */
public class UrlUtils {

    /** Params for a zone page: its URL with the channel and app id the zone config gives. */
    public static WebIntentParams createIntentParams(String url) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        // Without a call model, only the URL is set; with one, the channel, app id and user id are
        // copied from it, fetching it again for each value.
        if (LanvaVikManager.getInstance().getCallModel() != null) {
            params.setChannel(LanvaVikManager.getInstance().getCallModel().getChannel());
            params.setAppId(LanvaVikManager.getInstance().getCallModel().getAppId());
            params.setUserId(LanvaVikManager.getInstance().getCallModel().getUserId());
        }
        return params;
    }

    /** The URL with the page's form shown or hidden (query parameter showform=1/0). */
    public static String withFormVisible(String url, boolean visible) {
        // Appends the parameter, e.g. "page?a=1" becomes "page?a=1&showform=0"; an existing
        // showform stays, and a second one is added after it.
        return Uri.parse(url).buildUpon().appendQueryParameter("showform", visible ? "1" : "0").build().toString();
    }
}
