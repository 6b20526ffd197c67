/*
 * Process-wide singleton of the lamp module. openLamp starts the home activity by class name,
 * Callback routes URL and module requests to the host's SchemeDispatcher or ARouter, and the
 * switches come from an online JSON param. switches starts empty, so every switch reads as on and
 * the platform id as its default until refreshLamps, onUpdated or onLogin runs.
 */
package com.talvavan.mingdeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

import app.fortune2.OnlineParams;
import app.lorneto.SchemeDispatcher;

/** Entry of the lamp module: opens its home (buy-lamp and my-lamps tabs of MDMainFragment) and holds its switches. */
public class LampAppConfig {
    /**
     * Named by string, so the class is resolved only at launch; renaming it breaks openLamp
     * without a compile error.
     */
    private static final String HOME_ACTIVITY = "com.talvavan.mingdeng.activity.MDMainActivity";
    private static final LampAppConfig INSTANCE = new LampAppConfig();
    private JSONObject switches = new JSONObject();

    /** Opens pages and modules of the host app for the lamp screens. */
    public static class Callback {
        public void openUrl(Context context, String url) {
            new SchemeDispatcher().openUrl(context, url);
        }

        public void openModule(Context context, String action, String data) {
            // "ljvip" goes to the /integral/vip route with data as its "data" string; any other
            // action needs an Activity context, and otherwise nothing happens.
            if ("ljvip".equals(action)) ARouter.getInstance().build("/integral/vip").withString("data", data).navigation(context);
            else if (context instanceof Activity) SchemeDispatcher.dispatchAction((Activity) context, action, data);
        }
    }

    public interface UrlOpener {
        void open(Context context, String url);
    }

    public interface VipCallback {
        void openVip(Context context, String flag);
    }

    private final Callback callback = new Callback();

    public static LampAppConfig getInstance() {
        return INSTANCE;
    }

    /** data goes on to the home as its "data" argument (the buy-lamp tab's selection). */
    public void openLamp(Context context, String data) {
        Intent intent = new Intent().setClassName(context, HOME_ACTIVITY);
        intent.putExtra("data", data);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Callback getCallback() {
        return callback;
    }

    public UrlOpener getUrlOpener() {
        // A method reference to the one Callback, so every URL opens through SchemeDispatcher.
        return callback::openUrl;
    }

    public VipCallback getVipCallback() {
        // Opening VIP is the "ljvip" action with the flag passed as its data.
        return (context, flag) -> callback.openModule(context, "ljvip", flag);
    }

    /** Rereads the module's switches (online param "mingdeng_switch"; each on unless set false). */
    public void refreshLamps() {
        try {
            // Any parse failure, such as a param that is not a JSON object, resets to empty and so
            // turns every switch back on.
            switches = new JSONObject(OnlineParams.getInstance().getParam("mingdeng_switch", "{}"));
        } catch (Exception e) {
            switches = new JSONObject();
        }
    }

    public void onUpdated() {
        refreshLamps();
    }

    /** A user has signed in: the module rereads its switches. */
    public void onLogin(Context context) {
        refreshLamps();
    }

    public boolean isOnlineEnabled() {
        // A missing key or a value that is not a boolean reads as on; only false turns a switch
        // off.
        return switches.optBoolean("online", true);
    }

    public boolean isCouponEnabled() {
        return switches.optBoolean("coupon", true);
    }

    public boolean isPriceVisible() {
        return switches.optBoolean("price", true);
    }

    public boolean isVipEnabled() {
        return switches.optBoolean("vip", true);
    }

    public String getPlatformId() {
        // The platform id is "2000" when the param lacks it.
        return switches.optString("platform", "2000");
    }
}
