/*
 * Process-wide HTTP setup holder: a lazily created singleton that builds one OkHttpClient with
 * 60-second timeouts, an SslHelper socket factory and a logging interceptor, and keeps global
 * cache settings, retry count, headers, common parameters and the Application. Static factories
 * wrap okgo request types around URLs passed through UrlHandler, and two cancel methods stop
 * queued and running calls by request tag. setApplication must come before addCommonParams and
 * getContext, which read the stored Application.
 */
package net.jalvovia;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;

import net.jalvovia.utils.Preconditions;
import net.jalvovia.utils.AppTagUtils;
import net.jalvovia.utils.UrlHandler;

import app.fortune2.ActivityUtils;
import app.ssl.SslHelper;

public class MmcHttp {
    private HttpHeaders headers;
    private HttpParams params;
    private Application application;
    private boolean testMode = false;
    private boolean debugMode = false;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private Handler mainHandler;

    public static long defaultTimeout = 300;

    private MmcHttp() {
        mainHandler = new Handler(Looper.getMainLooper());

        OkHttpClient.Builder builder = createClientBuilder();

        HttpLoggingInterceptor loggingInterceptor = createLoggingInterceptor("MMCHttp");

        builder.addInterceptor(loggingInterceptor);

        okHttpClient = builder.build();
    }

    /**
     * 获取单例对象的实例
     */
    public static MmcHttp getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 静态内部类
     */
    private static class SingletonHolder {
        /**
         * Created on first access to the holder class; JVM class initialization makes that single
         * creation thread-safe.
         */
        private static MmcHttp instance = new MmcHttp();

        static MmcHttp getInstance() {
            return instance;
        }
    }

    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //超时时间均为60秒
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);                      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);                     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);                   //全局的连接超时时间
        SslHelper.SslConfig sslConfig = SslHelper.createSslConfig();
        // TLS for every client from this builder uses SslHelper's socket factory and trust
        // manager.
        builder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);

        return builder;
    }

    public static HttpLoggingInterceptor createLoggingInterceptor(String tag) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(tag);
        // Bodies are logged only while DebugConfig.debugEnabled is true; otherwise the interceptor
        // prints nothing.
        loggingInterceptor.setPrintLevel(DebugConfig.debugEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);

        return loggingInterceptor;
    }

    public static <T> GetRequest<T> get2(String url) {
        // Each factory rewrites the URL through UrlHandler before the okgo request is built; no
        // stored header or param is added here.
        return new GetRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> TraceRequest<T> trace(String url) {
        return new TraceRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    public static <T> PatchRequest<T> patch(String url) {
        return new PatchRequest<>(UrlHandler.getInstance().handleUrl(url));
    }

    /**
     * 根据Tag取消请求
     */
    public static void cancelByTag(OkHttpClient okHttpClient, Object tag) {
        if (okHttpClient == null||tag == null) {
            return;
        }
        // Queued calls are cancelled first, then running ones; a call matches when its request tag
        // equals the given tag.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Built in the constructor; setOkHttpClient2 can replace it later.
     */
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * -1 is the floor; setCacheTime clamps lower values to it.
     */
    private long cacheTime = -1;
    private int retryCount = 0;

    /**
     * 设置全局的缓存模式
     */
    public MmcHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * 设置全局的缓存的过期时间
     */
    public MmcHttp setCacheTime(long cacheTime) {
        // Any value at or below -1 becomes -1, so -5 gives -1; 0 and positive values are kept.
        if (cacheTime <= -1) cacheTime = -1;
        this.cacheTime = cacheTime;
        return this;
    }

    /**
     * 获取全局的缓存模式
     */
    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * 获取全局的缓存时间
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * 设置OkHttpClient对象
     */
    public MmcHttp setOkHttpClient2(OkHttpClient okHttpClient) {
        // Rejects null through Preconditions.checkNotNull, so the stored client is never
        // replaced by null here.
        Preconditions.checkNotNull(okHttpClient, "okHttpClient == null");
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * 获取全局公共头
     */
    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * 获取全局公共请求参数
     */
    public HttpParams getParams() {
        return params;
    }

    /**
     * 获取全局上下文
     */
    public Context getContext() {
        Preconditions.checkNotNull(application, "please call MMCHttp.getInstance().init() first in application!");
        return application;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获取Okhttp客户端
     */
    public OkHttpClient getOkHttpClient() {
        Preconditions.checkNotNull(okHttpClient, "please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        return okHttpClient;
    }

    /**
     * 获取全局的超时重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 根据Tag取消请求
     */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        // Same matching as cancelByTag but on the stored client; getOkHttpClient checks first that
        // one is set.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 全局设置超时重试次数
     */
    public MmcHttp setRetryCount(int retryCount) {
        // Negative counts are rejected; 0 is accepted.
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must > 0");
        this.retryCount = retryCount;
        return this;
    }

    /**
     * 全局设置公共请求头
     */
    public MmcHttp addHeaders(HttpHeaders headers) {
        // The holder is created on first use and later calls merge into it, so headers from
        // several calls accumulate.
        if (this.headers == null)
            this.headers = new HttpHeaders();
        this.headers.put(headers);
        return this;
    }

    /**
     * 全局设置公共请求参数
     */
    public MmcHttp addParams(HttpParams params) {
        if (this.params == null)
            this.params = new HttpParams();
        this.params.put(params);
        return this;
    }

    /** 全局设置渠道、应用、语言、设备等公共请求参数 */
    public MmcHttp addCommonParams(String appChannel, String appId) {

        // Created on first use like the other merges, so common params join any added through
        // addParams.
        if (this.params == null) {
            this.params = new HttpParams();
        }
        HttpParams commParams = new HttpParams();
        commParams.put("mmc_channel", appChannel);
        commParams.put("mmc_appid", appId);
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first entry of the default LocaleList is used; older versions take
            // Locale.getDefault.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang=locale.getLanguage() + "_" + locale.getCountry();
        // Only zh_CN is lowered to zh_cn; other pairs pass as built, such as en_US or zh_TW, and a
        // locale without a country gives a value like en_.
        if ("zh_CN".equals(lang)){
            commParams.put("mmc_lang","zh_cn");
        }else {
            commParams.put("mmc_lang",lang);
        }

        commParams.put("mmc_platform", "Android");
        // These calls read application, so setApplication must have been called first.
        commParams.put("mmc_devicesn", DeviceUtils2.getDeviceSn(application));
        commParams.put("mmc_code_tag", AppTagUtils.getTag(application));
        // Both tag parameters carry the same AppTagUtils value.
        commParams.put("mmc_operate_tag", AppTagUtils.getTag(application));
        commParams.put("mmc_package", application.getApplicationContext().getPackageName());
        commParams.put("mmc_market_id", ActivityUtils.getMarketId(application));
        // Merged into the global params, which were created above if missing.
        this.params.put(commParams);
        return this;
    }

    public MmcHttp setApplication(Application application) {
        this.application = application;
        return this;
    }


    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
