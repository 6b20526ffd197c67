/*
 * Holds process-wide settings for the feature, reached through a lazily created singleton: a
 * config object, a UI callback, an application context and a debug flag. init must run first,
 * because it stores the context and builds the URLs in LanvaVikUtils.UrlConfig. The config and
 * callback must be set before their getters are called, since those getters throw when the value
 * is unset.
 */
package lanvavik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jieyiapi.LanvaVikConfig;
import jieyiapi.LanvaVikUiCallback;

/**
 * 接亿转区工具管理类
 */
public class LanvaVikManager {

    private LanvaVikConfig callModel;

    private LanvaVikUiCallback clickListener;

    private Context context;

    private boolean debugMode = false;

    private LanvaVikManager() {
    }

    /**
     * The holder class loads only on the first getInstance call, so the class loader creates the
     * instance lazily and exactly once.
     */
    private static final class SingletonHolder {
        public static LanvaVikManager INSTANCE = new LanvaVikManager();
    }

    public static LanvaVikManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public LanvaVikConfig getCallModel() {

        if (callModel == null)
            throw new NullPointerException("LanvaVikBaseCallModel is null");
        return callModel;
    }

    public LanvaVikUiCallback getClickListener() {
        if (clickListener == null)
            throw new NullPointerException("LanvaVikBaseClickListener is null");

        return clickListener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public LanvaVikManager init(Context context, boolean isDebug) {
        // An Activity is swapped for its application context, so the singleton does not hold the
        // Activity after it is destroyed.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        this.context = context;
        // Rebuilds every derived URL for the chosen environment before the flag is stored.
        LanvaVikUtils.UrlConfig.configure(isDebug);
        debugMode = isDebug;
        return this;
    }


    //用户登录或退出时发送广播
    public void sendUserChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.jieyizhuanqu.action.userchange");
        // Throws NullPointerException if init has not yet set the context.
        context.sendBroadcast(intent);
    }

    /**
     * 模型对象设置
     */
    public LanvaVikManager setCallModel(LanvaVikConfig callModel) {
        this.callModel = callModel;
        return this;
    }

    /**
     * 点击和反馈回调
     */
    public LanvaVikManager setClickListener(LanvaVikUiCallback clickListener) {
        this.clickListener = clickListener;
        return this;
    }

}
