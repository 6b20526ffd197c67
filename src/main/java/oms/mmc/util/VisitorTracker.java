/*
 * Obtains and caches three identifiers through HTTP calls and KeyValueStore. fetchLtvId stores an
 * ltv id; reportVisitor then sends that id as product_id and stores the returned user_id as the
 * visitor id. fetchAttributeId hands its result to the caller, who stores it with saveAttributeId.
 * reportVisitor does nothing until an ltv id is cached, so fetchLtvId must succeed first. Hosts
 * switch between sandbox and production on PayHttpApi.isSandboxMode.
 */
package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import com.talvavan.pay.http.PayHttpApi;

import http.RequestFactory;

import net.jalvovia.callback.HttpCallback;
import callback.JsonCallback;

import net.jalvovia.response.HttpResponse;

import app.fortune2.ActivityUtils;
import app.net.ApiClient;

import oms.mmc.model.AttributeIdBean;

import org.json.JSONObject;

/**
 * 游客追踪工具类
 * 用于管理 ltv_id、visitor_id 和 attribute_id 的获取、上报和缓存
 */
public class VisitorTracker {

    private final String ltvIdSpKey = "ltv_id_sp_key";
    private final String visitorIdSpKey = "visitor_id_sp_key";
    private final String attributeIdSpKey = "attribute_id_sp_key";

    private String sandboxHost = "sandbox-api.service.example";
    private String apiHost = "api.service.example";
    
    public interface IdCallback {
        void onResult(String id);
    }
    
    private static class SingletonHolder {
        private static final VisitorTracker INSTANCE = new VisitorTracker();

        static VisitorTracker get() {
            return INSTANCE;
        }
    }
    
    public static VisitorTracker getInstance() {
        return SingletonHolder.get();
    }
    
    private VisitorTracker() {
    }
    
    private String buildUrl(String path, String host) {
        String protocol = PayHttpApi.isSandboxMode() ? "http://" : "https://";
        return System.getProperty("service.base.url", protocol + host) + path;
    }
    
    private String getHost() {
        return PayHttpApi.isSandboxMode() ? sandboxHost : apiHost;
    }
    
    /**
     * 获取 attribute_id（从缓存）
     */
    public String getAttributeId(Context context) {
        // A null context gives an empty string. Otherwise the empty default selects the string
        // getter, so a missing key also reads as empty.
        if (context == null) return "";
        return (String) KeyValueStore.get(context, attributeIdSpKey, "");
    }
    
    /**
     * 获取 ltv_id（从缓存）
     */
    public String getLtvId(Context context) {
        if (context == null) return "";
        return (String) KeyValueStore.get(context, ltvIdSpKey, "");
    }
    
    /**
     * 获取 visitor_id（从缓存）
     */
    public String getVisitorId(Context context) {
        if (context == null) return "";
        return (String) KeyValueStore.get(context, visitorIdSpKey, "");
    }
    
    /**
     * 请求 ltv_id 并缓存
     */
    public void fetchLtvId(Context context, IdCallback callback) {
        GetRequest<String> getRequest = RequestFactory.get(buildUrl("/order_app/ltv/product", getHost()));
        // Headers are built from getHost() even when service.base.url redirects the URL, so they
        // still carry the sandbox or production host.
        getRequest.headers(PayHttpApi.buildRequestHeaders(getHost(), getRequest.getMethod().toString(), "/order_app/ltv/product"));
        getRequest.headers(PayHttpApi.buildContextHeaders(context));

        // The response is cached for one hour (60*60*1000 = 3,600,000 ms) under a key made from
        // the context headers' JSON. IF_NONE_CACHE_REQUEST serves that cached response when
        // present instead of calling the network.
        getRequest.cacheTime(60 * 60 * 1000);
        getRequest.cacheKey(PayHttpApi.buildContextHeaders(context).toJSONString());
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        
        getRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> httpResponse) {
                try {
                    String id = new JSONObject(httpResponse.body()).getString("id");
                    // An empty id is neither stored nor reported, and parse errors are only
                    // printed, so the callback may never fire.
                    if (!TextUtils.isEmpty(id)) {
                        KeyValueStore.putLegacy(context, ltvIdSpKey, id);
                        if (callback != null) {
                            callback.onResult(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 请求 visitor_id
     */
    public void reportVisitor(Context context, IdCallback callback) {
        // Without a cached ltv id the method returns silently and never calls the callback.
        if (TextUtils.isEmpty(getLtvId(context))) {
            return;
        }
        
        PostRequest<String> postRequest = RequestFactory.post(buildUrl("/auth/user/visitor/report", getHost()));
        postRequest.headers(PayHttpApi.buildRequestHeaders(getHost(), postRequest.getMethod().toString(), "/auth/user/visitor/report"));
        
        postRequest.params("product_id", getLtvId(context));
        postRequest.params("unique_id", ApiClient.getUniqueId(context));
        postRequest.params("platform", "device");
        postRequest.params("app_version", DeviceUtils.getVersionName(context));
        postRequest.params("channel", ActivityUtils.getChannel(context));
        
        postRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> httpResponse) {
                try {
                    // getString returns a nested object as its JSON text, so data is parsed again
                    // whether the server sends it as an object or as a JSON string.
                    String data = new JSONObject(httpResponse.body()).getString("data");
                    String userId = new JSONObject(data).getString("user_id");
                    KeyValueStore.putLegacy(context, visitorIdSpKey, userId);
                    if (callback != null) {
                        callback.onResult(userId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 请求 attribute_id
     */
    public static void fetchAttributeId(String adjustId, String packageName, JsonCallback<AttributeIdBean> callback) {
        // Always targets the production host unless service.base.url is set, whatever the sandbox
        // mode.
        String url = System.getProperty("service.base.url", "https://api.service.example") + "/auth/guiyin/oversea/attribute_id";
        String host = "api.service.example";
        String path = "/auth/guiyin/oversea/attribute_id";
        
        GetRequest<AttributeIdBean> getRequest = RequestFactory.get(url);
        getRequest.headers(PayHttpApi.buildRequestHeaders(host, HttpMethod.GET.toString(), path));
        
        // 添加参数
        getRequest.params("adjust_id", adjustId);
        getRequest.params("package", packageName);
        
        // 设置缓存
        getRequest
            .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
            .cacheTime(-1);
        
        // Because cacheTime is -1, a cached result never expires and is served in place of a new
        // request.
        getRequest.execute(callback);
    }
    
    /**
     * 保存 attribute_id
     */
    public void saveAttributeId(Context context, String attributeId) {
        KeyValueStore.putLegacy(context, attributeIdSpKey, attributeId);
    }
}
