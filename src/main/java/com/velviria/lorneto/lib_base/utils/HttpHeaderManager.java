/*
 * Writes fixed app-id values and the current access token into the shared HttpManager's global
 * headers and params, so every later request carries them. setupTokenHeaders reads the token from
 * UserSession when it runs, so it has to be called again after the token changes to keep the
 * globals current.
 */
package com.velviria.lorneto.lib_base.utils;

import http.HttpManager;
import account.UserSession;

public final class HttpHeaderManager {

  public static final HttpHeaderManager INSTANCE = new HttpHeaderManager();

  private HttpHeaderManager() {}

  public final static void setupAppIdHeaders() {
    // Each id is set twice, once as a header and once as a global param, under three names.
    HttpManager.getInstance().getHeaders().put("v3-app-id", "10308");
    HttpManager.getInstance().getHeaders().put("mmc-v3-id", "10308");
    HttpManager.getInstance().getHeaders().put("common-app-id", "10308");
    HttpManager.getInstance().getParams().put("v3-app-id", "10308", new boolean[0]);
    HttpManager.getInstance().getParams().put("mmc-v3-id", "10308", new boolean[0]);
    HttpManager.getInstance().getParams().put("common-app-id", "10308", new boolean[0]);
  }

  public final static void setupTokenHeaders() {
    final String token = UserSession.getInstance().getAccessToken();

    // A null or empty token removes both token names from the params and the headers, so a token
    // from an earlier session is no longer sent.
    if (token != null && token.length() > 0) {
      HttpManager.getInstance().getParams().put("X-ACCESS-TOKEN", token, new boolean[0]);
      HttpManager.getInstance().getParams().put("access-token", token, new boolean[0]);
      HttpManager.getInstance().getHeaders().put("X-ACCESS-TOKEN", token);
      HttpManager.getInstance().getHeaders().put("access-token", token);
    } else {
      HttpManager.getInstance().getParams().remove("X-ACCESS-TOKEN");
      HttpManager.getInstance().getParams().remove("access-token");
      HttpManager.getInstance().getHeaders().remove("X-ACCESS-TOKEN");
      HttpManager.getInstance().getHeaders().remove("access-token");
    }
  }
}
