/*
 * Opens the customer service chat for the current user and sets how OmsCustomerService opens its
 * pages. getServiceUrl picks the identifier passed to openChat, and initCustomerService registers
 * a handler that sends URLs into WebBrowserActivity, then sets the service's enabled flag and
 * mode.
 */
package com.velviria.lorneto.lib_base.utils;

import android.content.Context;

import kotlin.Unit;

import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.OmsCustomerService;
import oms.mmc.util.VisitorTracker;

import account.UserSession;

import appcontext.AppContextHolder;

/**
 * 客服工具类
 */

public class CustomerServiceUtils {
    /**
     * 获取客服使用的用户标识
     *
     * @return 登录用户id或访客id
     */
    private static String getServiceUrl() {
        String url;
        // A logged-in user is identified by account id; otherwise the visitor id is read using the
        // application context held by AppContextHolder.
        if (UserSession.getInstance().isLogin()) {
            url = UserSession.getInstance().getUserId();
        } else {
            url = VisitorTracker.getInstance().getVisitorId(AppContextHolder.getInstance().context);
        }
        return url;
    }

    public static void openCustomerService(Context context) {
        OmsCustomerService.openChat(context, getServiceUrl());
    }

    public static void initCustomerService() {
        OmsCustomerService.setOpenHandler((context, url) -> {
            openServiceBrowser(context, url);
            return Unit.INSTANCE;
        });
        OmsCustomerService.setEnabled(false);
        OmsCustomerService.setMode(1);
    }

    private static Unit openServiceBrowser(Context context, String url) {
        // The page title is the device name followed by "客服".
        WebBrowserActivity.goBrowser(context, url, "fengshuiluopan", DeviceUtils.getDeviceName(context) + "客服");
        return Unit.INSTANCE;
    }
}
