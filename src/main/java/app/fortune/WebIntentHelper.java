/*
 * Builds the parameter object handed to the web pages and routes actions sent back from them.
 * createIntentParams fills WebIntentParams with fixed product and payment values, switching the
 * channel and item IDs on the ad-free flag. handleGotoAction parses a JSON action. With gotoType 1
 * and controller ziweidoushu it opens one of two native screens for the redirect person. With
 * controller online it builds similar parameters from the app's VIP state and opens the given URL
 * in the in-app browser. JSON that fails to parse is logged and otherwise ignored.
 */
package app.fortune;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.calendar.YearConfig;
import application.ZiWeiApp;
import fortune.elrevan.pay.BasePayActivity;
import fortune.elrevan.pay.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import com.velviria.lorneto.pass.ui.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于 节点站 页面跳转链接或者参数填写 的工具类
 */
public class WebIntentHelper {

    /**
     * 创建对象，并且，封装Web页面需要使用的参数
     *
     * @param isNoAd 是否去广告
     */
    public static WebIntentParams createIntentParams(boolean isNoAd) {
        WebIntentParams params = new WebIntentParams();
        // The ad-free branch sets item IDs, the gm channel and the GM flag; the other branch sets
        // only the cn channel and no item IDs.
        if (isNoAd) {
            String[] itemIds = new String[]{
                    "online_bazijingpi_default",
                    "online_xindongbaobei_default",
                    "online_zeye_default",
                    "online_lunhuishu_default",
                    "online_xiangpi_default",
                    "online_ganqingyunshi_default",
                    "online_hehun_default",
                    "online_toushihunyin_default",
                    "online_baziyunshi_default",
                    "online_liunian_default",
                    "online_jiuxing_default",
                    "online_heluoshengua_default",
                    "online_xuyuandiandeng_short",
                    "online_xuyuandiandeng_long",
                    "online_liuyueyunshi_default1",
                    "online_liuyueyunshi_default2",
                    "online_liuyueyunshi_default3",
                    "online_new_hehun_default"
            };
            params.setItemIds(itemIds);
            params.setChannel("gm_ziweidoushu");
            params.setGmVersion(true);
        } else {
            params.setChannel("cn_ziweidoushu");
        }
        // These values match the ones handleGotoAction's online branch sets inline, so a change
        // here needs the same change there.
        params.setProductKey("zwds");
        params.setProductId("101");
        params.setPayAppId(BasePayActivity.payAppId);
        params.setShareEnabled(true);
        // VIP follows the ad-free flag, while ads stay off in both cases.
        params.setVip(isNoAd);
        params.setAdEnabled(false);
        return params;
    }

    /**
     * 解析Web页面跳转过来的实体，并且依据类型进行跳转
     *
     * @param json 跳转实体，JSON数据
     */
    public static void handleGotoAction(String json, Activity _this, PersonInfo redirectPerson) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing gotoType becomes -1, fails the check below, and the method does nothing.
            int gotoType = jsonObject.optInt("gotoType", -1);
            String controller = jsonObject.optString("controller", null);
            // gotoParams is itself a JSON string. A missing key gives an empty string, which the
            // JSONObject constructor rejects with a JSONException that the handler at the end
            // catches.
            String content = jsonObject.optString("gotoParams");
            JSONObject jsb = new JSONObject(content);
            String data = jsb.optString("data", "");
            if (gotoType == 1 ) {
                // Both controllers need a non-empty data value: a screen code for ziweidoushu and
                // a URL for online.
                if (data.isEmpty()) return;
                if ("ziweidoushu".equals(controller)) {
                    // data must parse as an integer here; a NumberFormatException is not among the
                    // exceptions this method catches.
                    int gotoTypeInt = Integer.parseInt(data);
                    Bundle arguments = null;
                    Intent zeyeIntent = null;
                    switch (gotoTypeInt) {
                        case 1: //健康指引
                            // Example people get a first argument of 0 and everyone else gets 5;
                            // the contact ID and false are passed in both cases.
                            if (redirectPerson.isExample()) {
                                arguments = MingPanAnalysisDetailActivity.createArguments(0, redirectPerson.getContactId(), false);
                            } else {
                                arguments = MingPanAnalysisDetailActivity.createArguments(5, redirectPerson.getContactId(), false);
                            }
                            // If the jiankang_zhuyi item is not unlocked, the arguments also carry
                            // show_pay_dialog set to true.
                            if (!redirectPerson.isUnlocked("jiankang_zhuyi")) {
                                arguments.putBoolean("show_pay_dialog", true);
                            }
                            zeyeIntent = new Intent(_this, MingPanAnalysisDetailActivity.class);
                            zeyeIntent.putExtras(arguments);
                            break;
                        case 2:
                            arguments = new Bundle();
                            arguments.putString("person_id", redirectPerson.getContactId());
                            arguments.putBoolean("isGoDetail", true);
                            // The year sent is the app's current fortune year.
                            arguments.putInt("key_to_liunina_year", YearConfig.getInstance().getYear());
                            zeyeIntent = new Intent(_this, LiuNianActivity.class);
                            zeyeIntent.putExtras(arguments);
                            break;
                        // Any other code returns without starting an activity.
                        default:
                            return;
                    }
                    // zeyeIntent is non-null here because every other code has already returned.
                    _this.startActivity(zeyeIntent);
                } else if ("online".equals(controller)) {
                    WebIntentParams params = new WebIntentParams();
                    // Here the ad-free choice comes from the application's VIP state. Unlike
                    // createIntentParams, this item list has no online_new_hehun_default.
                    ZiWeiApp application = ZiWeiApp.of(_this.getApplication());
                    if (application.isVip()) {
                        String[] itemIds = new String[]{
                                "online_bazijingpi_default",
                                "online_xindongbaobei_default",
                                "online_zeye_default",
                                "online_lunhuishu_default",
                                "online_xiangpi_default",
                                "online_ganqingyunshi_default",
                                "online_hehun_default",
                                "online_toushihunyin_default",
                                "online_baziyunshi_default",
                                "online_liunian_default",
                                "online_jiuxing_default",
                                "online_heluoshengua_default",
                                "online_xuyuandiandeng_short",
                                "online_xuyuandiandeng_long",
                                "online_liuyueyunshi_default1",
                                "online_liuyueyunshi_default2",
                                "online_liuyueyunshi_default3",};
                        params.setItemIds(itemIds);
                        params.setChannel("gm_ziweidoushu");
                        params.setGmVersion(true);
                    } else {
                        params.setChannel("cn_ziweidoushu");
                    }
                    params.setProductKey("zwds");
                    params.setProductId("101");
                    params.setPayAppId(BasePayActivity.payAppId);
                    params.setShareEnabled(true);
                    params.setVip(application.isVip());
                    params.setAdEnabled(false);
                    // data is passed on unchanged as the page URL.
                    params.setUrl(data);
                    WebBrowserActivity.goBrowser(_this, params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
