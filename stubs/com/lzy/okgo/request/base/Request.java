// Stand-in for OkGo's request base (not served): builds an OkHttp request from url, params and headers.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    /**
     * Defaults to 0 here, so a failed call is not retried unless set, unlike OkGo, whose global
     * default is three retries.
     */
    protected int retryCount;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected OkHttpClient client;
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
        params.put(OkGo.getInstance().getCommonParams());
    }

    public abstract HttpMethod getMethod();

    protected abstract okhttp3.Request generateRequest(HttpUrl.Builder url, okhttp3.Headers headers);

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    public R retryCount(int retryCount) { this.retryCount = retryCount; return (R) this; }

    public R client(OkHttpClient client) { this.client = client; return (R) this; }

    /**
     * Stored only: every call here goes to the network, unlike OkGo, which reads and writes its
     * cache according to this mode.
     */
    public R cacheMode(CacheMode cacheMode) { this.cacheMode = cacheMode; return (R) this; }

    public R cacheKey(String cacheKey) { this.cacheKey = cacheKey; return (R) this; }

    public R cacheTime(long cacheTime) { this.cacheTime = cacheTime; return (R) this; }

    public R converter(Converter<T> converter) { this.converter = converter; return (R) this; }

    public R headers(HttpHeaders headers) { this.headers.put(headers); return (R) this; }

    public R headers(String key, String value) { headers.put(key, value); return (R) this; }

    public R params(HttpParams params) { this.params.put(params); return (R) this; }

    public R params(Map<String, String> params, boolean... isReplace) { this.params.put(params, isReplace); return (R) this; }

    public R params(String key, String value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, int value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, long value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, boolean value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public String getUrl() { return url; }

    public Object getTag() { return tag; }

    public CacheMode getCacheMode() { return cacheMode; }

    public String getCacheKey() { return cacheKey; }

    public long getCacheTime() { return cacheTime; }

    public int getRetryCount() { return retryCount; }

    public HttpParams getParams() { return params; }

    public HttpHeaders getHeaders() { return headers; }

    /**
     * Falls back to StringConvert when no converter is set, unlike OkGo, which throws when neither
     * a converter nor a callback is given.
     */
    public Converter<T> getConverter() {
        return converter != null ? converter : (Converter<T>) new StringConvert();
    }

    public okhttp3.Call getRawCall() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        okhttp3.Headers.Builder hb = new okhttp3.Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) hb.add(e.getKey(), e.getValue());
        okhttp3.Request request = generateRequest(parsed.newBuilder(), hb.build());
        OkHttpClient c = client != null ? client : OkGo.getInstance().getOkHttpClient();
        return c.newCall(request.newBuilder().tag(tag).build());
    }

    protected HttpUrl.Builder appendQuery(HttpUrl.Builder builder) {
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        return builder;
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    public okhttp3.Response execute() throws IOException {
        return getRawCall().execute();
    }

    /** Runs the request off the main thread and reports to the callback on the main thread. */
    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final okhttp3.Call rawCall;
        try {
            rawCall = getRawCall();
        } catch (Exception e) {
            deliver(callback, Response.<T>error(false, null, null, e));
            return;
        }
        rawCall.enqueue(new okhttp3.Callback() {
            int tries;

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (!call.isCanceled() && tries++ < retryCount) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(callback, Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                if (!response.isSuccessful()) {
                    deliver(callback, Response.<T>error(false, call, response, new IllegalStateException("HTTP " + response.code())));
                    return;
                }
                try {
                    T body = converter != null ? converter.convertResponse(response) : callback.convertResponse(response);
                    deliver(callback, Response.success(false, body, call, response));
                } catch (Throwable t) {
                    deliver(callback, Response.<T>error(false, call, response, t));
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
