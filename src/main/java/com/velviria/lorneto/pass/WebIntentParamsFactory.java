/*
 * Builds the WebIntentParams used to open a page in the app's web view. Each call sets the given
 * url on a new object, along with fixed statistics id, app id, share, login-required, title,
 * full-screen, web-mode and cache settings.
 */
package com.velviria.lorneto.pass;

import oms.mmc.web.WebIntentParams;

public class WebIntentParamsFactory
{
    public static WebIntentParams build(String url, String title, boolean showShare)
    {
        WebIntentParams webParams = new WebIntentParams();
        webParams.setStatisticsId("gm_fengshuiluopan");
        webParams.setShowShare(true);
        webParams.setNeedLogin(true);
        webParams.setUrl(url);
        webParams.setShareImage("200");
        webParams.setShareUrl("");
        webParams.setAppId("10308");
        webParams.setShowTitle(false);
        webParams.setFullScreen(false);
        webParams.setWebMode(3);
        webParams.setCacheEnabled(true);
        return webParams;
    }
}
