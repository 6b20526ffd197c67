/*
 * Fetches a JSON object of remote parameters for an app id, stores the response body under
 * "onlineData" in KeyValueStore, and answers per-key lookups from that body. getParam reads only
 * the stored body. addRequest queues a ParamEntry and calls fetch, whose listener passes the body
 * (or the old stored body on error) to dispatchCallbacks, which resolves each queued key against
 * the JSON or its default. The loaded and requesting flags mean that at most one request runs at a
 * time, and that after a successful one, fetches answer from the stored body without the network.
 * An app id must be set, or passed to fetch, before getParam or addRequest, which throw on an
 * empty one.
 */
package app.fortune2;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import api.ApiUrls;
import net.jalvovia.MmcHttp;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;
import app.log.Logger;
import app.ssl.SslHelper;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineParams {

    private static final String TAG = "d";

    private static OnlineParams instance;

    private boolean debug = false;

    /**
     * Set by setDebug; switches buildUrl to the sandbox host and turns on URL logging.
     */
    private boolean useSandbox = false;

    /**
     * appId goes into the URL query and is required by the public entry points; appKey is sent as
     * mmc_appid only when non-empty.
     */
    private String appId = "";
    private String appKey = "";

    // 默认2小时过期
    private long cacheTime = 2 * 60 * 60 * 1000;


    /**
     * True from the start of a fetch until onFinish or the cache-only path resets it. It is
     * volatile because the request callback writes it as well as the synchronized methods.
     */
    private volatile boolean requesting = false;

    /**
     * Set after a successful or cached response, or on the cache-only path. An error leaves it
     * false, so the next fetch tries the network again.
     */
    private boolean loaded = false;

    /**
     * Receives the whole parameter body, whereas ParamCallback receives the value of a single key.
     */
    public interface ParamListener {
        /**
         * 请求结束的回调
         *
         * @param result 请求返回的参数
         */
        void onResult(String result);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public interface LegacyCallback {

    }

    public interface ParamCallback {
        /**
         * 请求结束的回调
         *
         * @param result 请求返回的参数
         */
        void onResult(String result);
    }

    // 获取单例
    public static OnlineParams getInstance() {
        // The singleton is created lazily on first call, under the class lock.
        if (instance == null) {
            synchronized (OnlineParams.class) {
                if (instance == null) {
                    instance = new OnlineParams();
                }
            }
        }
        return instance;
    }
    private OnlineParams() {
    }

    /**
     * One queued lookup: the key to read, the value to use when it is missing, and the callback
     * that receives the result.
     */
    static class ParamEntry {
        protected String key;
        protected String defaultValue;
        protected ParamCallback callback;

        public ParamEntry(String key, String defaultValue, ParamCallback callback) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.callback = callback;
        }

        public ParamCallback getCallback() {
            return callback;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public String getKey() {
            return key;
        }

        @Override
        public String toString() {
            return "key='" + key + '\'';
        }
    }

    /**
     * Entries are added by addRequest and taken off the queue by dispatchCallbacks just before
     * their callbacks run.
     */
    protected volatile LinkedList<ParamEntry> pendingRequests = new LinkedList<>();

    /**
     * Returns an empty string when nothing is stored; every caller treats an empty result as
     * having no cache.
     */
    private String readCachedParams() {
        return KeyValueStore.getStringWithDefault("onlineData", "");
    }

    private void fetchParams(final ParamListener listener) {
        // Cache-only mode skips the network only when a stored body exists; with an empty store it
        // still sends a request.
        if (isOnlyUseCache() && !TextUtils.isEmpty(readCachedParams())) {
            if (debug) {
                new StringBuilder().append(TAG).append(" ===> 不请求在线参数，使用旧的在参缓存回调");
            }
            loaded = true;
            if (listener != null) {
                listener.onResult(readCachedParams());
            }
            // Reset here because no HTTP callback, and so no onFinish, runs on this path.
            requesting = false;
        } else {
            String url = buildUrl();
            if (DebugConfig.debug || useSandbox)
                Logger.getInstance().log(url);
            // Retries up to 3 times. The library's own cache, keyed by this URL (without
            // mmc_appid) and kept for cacheTime, is used when present, so a request is made only
            // when there is none.
            GetRequest request = MmcHttp.get2(url)
                    .client(buildClient())
                    .retryCount(3)
                    .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                    .cacheTime(cacheTime)
                    .cacheKey(url);
            if (!TextUtils.isEmpty(appKey)) {
                request.params("mmc_appid", appKey);
            }
            request.execute(new HttpCallback() {

                @Override
                public void onFinish() {
                    // Runs after success or error and clears requesting, so the next fetch may
                    // start a new request.
                    requesting = false;
                }

                @Override
                public void onCacheSuccess(HttpResponse<String> cacheResponse) {
                    if (debug) new StringBuilder().append(TAG).append(" ===> 获取在线参数请求缓存");
                    // A cached response is handled exactly like a fresh one, so it also rewrites
                    // onlineData and sets loaded.
                    onSuccess(cacheResponse);
                }

                @Override
                public void onSuccess(HttpResponse<String> response) {
                    // The old body is removed and then replaced by the new one, so the store holds
                    // the latest body.
                    clearCache();
                    final String body = response.body();
                    if (debug) {
                        new StringBuilder().append(TAG).append(" ===> 在线参数请求成功，").append(body);
                    }
                    KeyValueStore.put("onlineData", body);
                    loaded = true;
                    if (listener != null) {
                        listener.onResult(body);
                    }
                }

                @Override
                public void onError(HttpResponse<String> response) {
                    if (debug) {
                        new StringBuilder().append(TAG).append(" ===> 在线参数请求失败，使用旧的在参缓存回调");
                    }
                    if (listener != null) {
                        listener.onResult(readCachedParams());
                    }
                }
            });
        }
    }

    /**
     * 构建OkHttpClient
     *
     * @return OkHttpClient 客户端
     */
    private OkHttpClient buildClient() {
        // A new client is built for each request: 3 s connect timeout, 60 s read and write
        // timeouts, full-body logging only when debug is set, and the socket factory and trust
        // manager from SslHelper.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // log 拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("MMCHttp");
        if (debug) {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);// log打印级别
        } else {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        }
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        SSLSocketFactory factory;
        X509TrustManager manager;
        SslHelper.SslConfig sslConfig;
        sslConfig = SslHelper.createSslConfig();
        factory = sslConfig.socketFactory;
        manager = sslConfig.trustManager;
        builder.sslSocketFactory(factory, manager);
        return builder.build();
    }

    /**
     * Each pending entry receives its key's value from the body, or its default when the key is
     * absent, the body is empty or the JSON is invalid. The current entries are copied and taken
     * off the queue before the loop, so callbacks that add new requests do not disturb the
     * iteration.
     */
    private void dispatchCallbacks(String cache) {
        ArrayList<ParamEntry> batch = new ArrayList<>(pendingRequests);
        pendingRequests.removeAll(batch);
        Iterator<ParamEntry> iterator = batch.iterator();
        while (iterator.hasNext()) {
            ParamEntry entry = iterator.next();
            final String key = entry.getKey();
            String defaultValue = entry.getDefaultValue();
            // For example, with body {"a":"1"}, an entry for key "a" with default "0" receives
            // "1", while an entry for key "b" receives "0".
            if (!TextUtils.isEmpty(cache)) {
                try {
                    JSONObject json = new JSONObject(cache);
                    if (json.has(key)) {
                        defaultValue = json.getString(key);
                    }
                    if (debug) new StringBuilder().append(TAG).append(" ===> 在线参数回调: ").append(defaultValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (debug) {
                        new StringBuilder().append(TAG).append(" ===> 不存在对应的key值，返回默认参数");
                    }
                }
            } else {
                if (debug) new StringBuilder().append(TAG).append(" ===> 不存在缓存，返回默认参数");
            }
            entry.getCallback().onResult(defaultValue);
            if (debug)
                new StringBuilder().append(TAG).append(" ===> 回调完毕，移除队列，key: ").append(key)
                        .append(", list: ").append(pendingRequests.toString());
        }
    }

    private String buildUrl() {

        StringBuilder urlBuilder = new StringBuilder();
        boolean isSlashEnded = true;
        // isSlashEnded is always true, so a "/" always follows the host; appId 42 gives
        // <base>/v2/app/parameter?appid=42.
        urlBuilder.append(useSandbox ? "http://sandbox-api.example" : ApiUrls.BASE_URL).append(isSlashEnded ? "/" : "");

        String url = urlBuilder.toString();

        url += "v2/app/parameter?appid=" + appId;
        return url;
    }

    private void clearCache() {
        KeyValueStore.remove("onlineData");
    }

    // 不建议使用
    @Deprecated
    public synchronized String getParamLegacy(Context context, String key, String defaultValue) {
        // The Context argument is ignored; this behaves exactly like getParam.
        return getParam(key, defaultValue);
    }

    /**
     * 从缓存读取参数，缓存中有则直接返回，无则返回默认参数
     *
     * @param key          在线参数键
     * @param defaultValue 在线参数默认值
     * @return 参数值
     */
    public synchronized String getParam(String key, String defaultValue) {
        // Never touches the network: it returns the stored value for key, or defaultValue when the
        // store is empty, the key is absent or the JSON is invalid.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }
        String cachedParams = readCachedParams();
        if (!TextUtils.isEmpty(cachedParams)) {
            try {
                JSONObject json = new JSONObject(cachedParams);
                if (json.has(key)) {
                    defaultValue = json.getString(key);
                }
                if (debug) {
                    new StringBuilder().append(TAG).append(" ===> 缓存模式，跳过网络请求，回调参数");
                }
                return defaultValue;
            } catch (JSONException e) {
                e.printStackTrace();
                if (debug) {
                    new StringBuilder().append(TAG).append(" ===> 不存在对应的key值，返回默认参数");
                }
                return defaultValue;
            }
        } else {
            if (debug) {
                new StringBuilder().append(TAG).append(" ===> 不存在缓存，返回默认参数");
            }
            return defaultValue;
        }
    }

    /**
     * 添加新的在参请求
     *
     * @param key          你想要获取的在线参数
     * @param defaultValue 默认值
     * @param callback     回调接口
     */
    public synchronized void addRequest(String key, String defaultValue, ParamCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }
        // The entry is queued before fetch runs. If loaded is already true, it is resolved
        // synchronously inside this call; otherwise it is resolved when a request's listener
        // dispatches.
        pendingRequests.add(new ParamEntry(key, defaultValue, callback));
        if (debug) {
            new StringBuilder().append(TAG).append(" ===> 添加在参请求，key: ").append(key)
                    .append(", list: ").append(pendingRequests.toString());
        }
        fetch(appId);
    }

    /**
     * 是否只使用缓存
     *
     * @return 默认false(不使用)
     */
    public boolean isOnlyUseCache() {
        // The flag is only read here; the shown code never writes it.
        return KeyValueStore.getBoolean("onlyUseCache", false);
    }

    /**
     * 请求在线参数，并回调所有通过addRequest添加的请求
     */
    public synchronized void fetch(String appId) {
        fetchWithListener(appId, new ParamListener() {
            @Override
            public void onResult(String result) {
                // Locks the singleton so dispatching does not interleave with addRequest or
                // getParam; the lock is re-entrant when the listener runs synchronously from
                // fetch.
                synchronized (OnlineParams.this) {
                    dispatchCallbacks(result);
                }
            }
        });
    }

    /**
     * 设置自己的appid，请求在线参数
     *
     * @param appId    你的AppId
     * @param listener 请求结束回调
     */
    public synchronized void fetchWithListener(String appId, ParamListener listener) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        }
        // Each call overwrites the stored appId used by buildUrl and the empty checks.
        setAppId(appId);
        // loaded is checked before requesting, so once a fetch has succeeded no further request is
        // ever started.
        if (loaded) {
            if (debug) {
                new StringBuilder().append(TAG).append(" ===> 已存在在参缓存，直接回调");
            }
            if (listener != null) {
                listener.onResult(readCachedParams());
            }
        } else if (requesting) {
            if (debug) {
                new StringBuilder().append(TAG).append(" ===> 已经启动请求在参，该请求已插入队列，等待请求完成后回调");
            }
        } else {
            requesting = true;
            if (debug) {
                new StringBuilder().append(TAG).append(" ===> 开始请求在参");
            }
            fetchParams(listener);
        }
    }

    // 开启后使用测试环境地址
    public void setDebug(boolean b) {
        // Only selects the sandbox host; the debug field used for log messages is unaffected.
        useSandbox = b;
    }

    public void setAppId(String appid) {
        appId = appid;
    }

    // 设置请求附带的mmc_appid参数
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
