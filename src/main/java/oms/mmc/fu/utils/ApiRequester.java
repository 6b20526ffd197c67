/*
 * Process-wide singleton that builds HTTP requests and sends them through one shared HttpClient.
 * The constructor captures app-level values once: package name, channel, language and device id.
 * buildRequest decodes the URL parts from Base64, attaches those values as common parameters and
 * sets a retry policy. Each public request method starts from buildRequest, then sets the method
 * and its own parameters, logs in debug mode and hands the request to httpClient with a tag that
 * cancel can later use.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;

import com.velviria.base.http.HttpRequest.Builder;

import java.util.Locale;
import java.util.Map;

import app.plugin.PluginManager;
import http.HttpCallback;
import network.HttpClient;
import network.HttpClientProvider;
import oms.mmc.util.ChineseTextUtil;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.UrlBuilder;

import org.json.JSONObject;

/**
 * 请求工具
 */
public class ApiRequester {

    private static ApiRequester instance;

    private String packageName;
    private String channel;
    private String language;
    private String deviceSn;
    private HttpClient httpClient;

    /**
     * The first Context passed in creates the instance. Later calls ignore their context and
     * return that same object.
     */
    public static ApiRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiRequester.class) {
                if (instance == null) {
                    instance = new ApiRequester(context);
                }
            }
        }
        return instance;
    }

    private ApiRequester(Context context) {
        // An Activity is swapped for its application context so the long-lived singleton does not
        // hold a screen. Other contexts are used as given.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        // Channel lookup tries the primary source first, then the fallback, and uses
        // examplechannel when both give null or empty text.
        channel = UrlBuilder.getValue(context, "LINGJI_CHANNEL");
        if (channel == null) {
            channel = UrlBuilder.getFallbackValue(context, "LINGJI_CHANNEL");
        }
        if (channel == null || channel.equals("")) {
            channel = "examplechannel";
        }
        Configuration config = context.getResources().getConfiguration();
        Locale userLocale = config.locale;
        // Language is read once at construction, so a later locale change does not reach requests.
        language = userLocale.getLanguage();
        packageName = context.getPackageName();
        deviceSn = DeviceUtils2.getDeviceId(context);
        httpClient = HttpClientProvider.get(context);
    }

    /**
     * 取消指定标签的请求
     */
    public void cancel(Object tag) {
        // A null client makes cancel a no-op.
        if (httpClient != null) {
            httpClient.cancel(tag);
        }
    }

    private void logRequest(Map<String, String> params, String url) {
        // Prints the URL and every parameter to stdout only when DebugConfig.debug is set.
        if (DebugConfig.debug) {
            System.out.println("------------------------------------");
            System.out.println("" + url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                System.out.println(entry.getKey() + "===" + entry.getValue());
            }
            System.out.println("------------------------------------");
        }
    }

    private Builder buildRequest(String pathB64, String subPathB64) {
        // The full URL joins three decoded parts in this order: the first part, then subPathB64,
        // then pathB64. new String decodes the bytes with the platform default charset.
        String t1 = new String(Base64.decode("", Base64.DEFAULT));
        String t2 = new String(Base64.decode(subPathB64, Base64.DEFAULT));
        String t3 = new String(Base64.decode(pathB64, Base64.DEFAULT));
        String fullUrl = t1.concat(t2).concat(t3);

        Builder builder = new Builder(fullUrl);
        builder.addParam("mmc_code_tag", "1.0.0");
        builder.addParam("mmc_operate_tag", "1.0.0");
        builder.addParam("mmc_package", packageName);
        builder.addParam("mmc_channel", channel);
        builder.addParam("mmc_appid", PluginManager.getInstance().getPluginConfig().getTitle());
        builder.addParam("", language);
        builder.addParam("mmc_platform", "Android");
        builder.addParam("mmc_devicesn", deviceSn);
        builder.setRetryPolicy(10000, 2, 1.0f);
        return builder;
    }

    public void requestUserData(String userId, String dataVersion, HttpCallback<JSONObject> callback, Object tag) {
        Builder builder = buildRequest("", "");
        builder.setMethod(0);
        builder.addParam("user_id", userId);
        builder.addParam("data_version", dataVersion);
        logRequest(builder.build().getParams(), builder.build().getUrl());
        // Passing the tag lets a later cancel(tag) drop this request.
        httpClient.request(builder.build(), callback, tag);
    }

    /**
     * 请求法器信息
     */
    public void requestAmuletInfo(String name, HttpCallback<JSONObject> callback, Object tag) {
        Builder builder = buildRequest("", "");
        builder.setMethod(0);
        // The name goes through ChineseTextUtil.toSimplified before it is sent.
        builder.addParam("amulet_name", ChineseTextUtil.toSimplified(name));
        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), callback, tag);
    }

    public void requestUserLabels(String userId, HttpCallback<JSONObject> callback, Object tag) {
        Builder builder = buildRequest("", "");
        builder.setMethod(1);
        builder.addParam("user_id", userId);
        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), callback, tag);
    }

    public void submitUserLabel(String userId, String content, HttpCallback<JSONObject> callback, Object tag) {
        Builder builder = buildRequest("", "");
        builder.setMethod(1);
        builder.addParam("user_id", userId);
        // Differs from requestUserLabels only by the extra content parameter; both use method 1.
        builder.addParam("content", content);
        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), callback, tag);
    }
}
