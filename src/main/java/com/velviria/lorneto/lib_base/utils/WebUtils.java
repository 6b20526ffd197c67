/*
 * Builds the WebIntentParams used to open web pages and forwards page-opening and
 * calculator-selection requests to the running FslpBaseApplication. createWebIntentParams picks a
 * channel from the isShulian flag and adds the user token when one exists. It also fixes the
 * remaining app identity and display settings.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velviria.lorneto.lib_base.constants.AppConstants;
import com.velviria.lorneto.lib_base.FslpBaseApplication;
import account.UserSession;

import oms.mmc.util.DebugConfig;
import oms.mmc.web.WebIntentParams;

public class WebUtils {
  public static WebIntentParams createWebIntentParams(boolean isShulian) {
    WebIntentParams webIntentParams = new WebIntentParams();
    // The Shulian path also switches Shulian on and sets its app id, while the other path only
    // sets a channel.
    if (isShulian) {
      webIntentParams.setShulianEnabled(true);
      webIntentParams.setChannel("gm_fengshuiluopan");
      webIntentParams.setShulianAppId(AppConstants.SHULIAN_APP_ID);
    } else {
      webIntentParams.setChannel("app_az_10308");
    }
    final String accessToken = UserSession.getInstance().getUserToken();
    // A null or empty token leaves the params' token unset rather than storing an empty value.
    if (!TextUtils.isEmpty(accessToken)) {
      webIntentParams.setUserToken(accessToken);
    }
    webIntentParams.setShulian(isShulian);
    webIntentParams.setProductId("200");
    webIntentParams.setAppSpell("fslp");
    webIntentParams.setAppId("10308");
    webIntentParams.setAppType(3);
    // Sharing and the params' own top bar are both switched off.
    webIntentParams.setShareEnabled(false);
    webIntentParams.setTopBarEnabled(false);
    webIntentParams.setTitle("風水羅盤");
    return webIntentParams;
  }

  public static void openCalculatorSelect(Activity context) {
    Application app = context.getApplication();

    // When the application is not an FslpBaseApplication nothing happens, not even the toast.
    // Otherwise the selection screen is opened and then the toast asks the user to choose a
    // person.
    if (app instanceof FslpBaseApplication) {
      ((FslpBaseApplication) app).openCalculatorSelect(context);
      CommonUtils.showShortToast(app, "请选择测算人！");
    }
  }

  public static void openWebPage(Activity activity, String url) {
    Application app = activity.getApplication();
    // When the application is not an FslpBaseApplication, the page is not opened and only a debug
    // line is logged.
    if (app == null || !(app instanceof FslpBaseApplication)) {
      DebugConfig.logDebug("base方法打开网页出错！");
      return;
    }

    ((FslpBaseApplication) app).openWebPage(activity, url);
  }
}
