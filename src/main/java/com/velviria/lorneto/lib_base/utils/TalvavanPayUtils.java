/*
 * Starts a payment with optional coupon settings and the current user's id, and forwards activity
 * results to PayResultHandler. It also holds two fixed product id lists, thirteen bazi ids and
 * fifteen elrevan ids.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.model.PayParams;

import account.UserSession;

import pay.PayCallback;
import payment.PayResultHandler;

/**
 * 描述 支付封装类
 */

public class TalvavanPayUtils {

    public static void startPayWithCoupon(Activity activity, PayParams payParams, String couponRules) {
        // The three coupon fields are set together and only for non-empty rules; otherwise
        // payParams keeps whatever coupon settings it already had.
        if (!TextUtils.isEmpty(couponRules)) {
            payParams.setCouponRule(couponRules);
            payParams.setUseCoupon(true);
            payParams.setCouponAppId("4");
        }
        String userId = getUserId();
        // The user id is applied only when non-empty, so an id already on payParams is not
        // cleared.
        if (!TextUtils.isEmpty(userId)) {
            payParams.setUserId(userId);
        }

        payParams.toString();
        PayParams.startPay(activity, payParams);
    }

    public static String getUserId() {
        // Read from UserSession on every call rather than stored here.
        return UserSession.getInstance().getUserId();
    }

    /**
     * 将支付结果返回分发到各业务库中
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     * @param callback    callback
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        // All four arguments are passed through unchanged.
        PayResultHandler.handleActivityResult(requestCode, resultCode, data, callback);
    }

    // 八字ProductId.
    public static final String[] baziProducts = {
            "bazi_2019liuyue",
            "bazi_caiyunfenxi",
            "bazi_hunlianjianyi",
            "bazi_jiankangyangsheng",
            "bazi_liunian",
            "bazi_liunian2019",
            "bazi_liunian2019_yue",
            "bazi_liuyueyuncheng",
            "bazi_quanpan_liunian2019",
            "bazi_quanpan_liunian2019_yue",
            "bazi_quanpanfenxi",
            "bazi_shiniandayun",
            "bazi_shiyefenxi",
    };

    // 紫微ProductId.

    public static final String[] elrevanProducts = {
            "elrevan_caifu",
            "elrevan_hunyin",
            "elrevan_hunyin_shiye_caiyun",
            "elrevan_jiankang",
            "elrevan_liugeyue",
            "elrevan_liunian",
            "elrevan_liunian2019",
            "elrevan_liunian2019_yue",
            "elrevan_quanpan_liunian2019",
            "elrevan_quanpan_liunian2019_yue",
            "elrevan_quanpanfenxi",
            "elrevan_sangeyue",
            "elrevan_shiye",
            "elrevan_wendashi",
            "elrevan_yigeyue",
    };

}
