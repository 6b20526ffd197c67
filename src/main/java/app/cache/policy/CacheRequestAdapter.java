/*
 * Base of the cache policies: a subclass supplies start, loadCache and the success and error
 * handlers, and uses these helpers to run the request. executeRequest must come first, because it
 * stores the raw okhttp call in responseHeaders. requestNetwork then runs that call synchronously
 * and requestAndNotify runs it asynchronously. runOnMainThread posts through OkGo's delivery
 * handler.
 */
package app.cache.policy;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

/** Shared part of the cache policies: prepares the raw call, runs it and reports on the main thread. */
public abstract class CacheRequestAdapter<T> {
    protected final Request<T, ? extends Request> request;
    protected Callback<T> callback;
    protected CacheEntity<T> cacheEntity;
    protected okhttp3.Call responseHeaders;

    public CacheRequestAdapter(Request<T, ? extends Request> request) {
        this.request = request;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    public abstract Response<T> loadCache(CacheEntity<T> entity);

    public abstract void start(CacheEntity<T> cacheEntity, Callback<T> callback);

    protected void runOnMainThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }

    protected synchronized okhttp3.Call executeRequest() {
        // A stored call that has already run blocks reuse; a stored call that has not run is
        // replaced by a new one from the request.
        if (responseHeaders != null && responseHeaders.isExecuted()) throw new IllegalStateException("Already executed!");
        responseHeaders = request.getRawCall();
        return responseHeaders;
    }

    protected Response<T> requestNetwork() {
        okhttp3.Response raw = null;
        try {
            // Any throwable, including a converter failure, becomes an error response; raw stays
            // null when execute itself throws.
            raw = responseHeaders.execute();
            if (!raw.isSuccessful()) return Response.error(false, responseHeaders, raw, new IllegalStateException("HTTP " + raw.code()));
            return Response.success(false, request.getConverter().convertResponse(raw), responseHeaders, raw);
        } catch (Throwable t) {
            return Response.error(false, responseHeaders, raw, t);
        }
    }

    protected void requestAndNotify() {
        responseHeaders.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                onError(Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    onError(Response.<T>error(false, call, raw, new IllegalStateException("HTTP " + raw.code())));
                    return;
                }
                try {
                    // Converts with the callback's converter, not the request's as requestNetwork
                    // does, so callback must be set before this runs. A conversion failure goes to
                    // onError.
                    onSuccess(Response.success(false, callback.convertResponse(raw), call, raw));
                } catch (Throwable t) {
                    onError(Response.<T>error(false, call, raw, t));
                }
            }
        });
    }
}
