/*
 * Tries the network first and falls back to a stored cache entry only when the request fails.
 * start runs on the main thread, reports onStart and runs executeRequest; if that throws, it
 * reports an error and stops, and otherwise it hands off to requestAndNotify. onSuccess and
 * onError turn a network outcome into callbacks, each posted through runOnMainThread and ending
 * with onFinish. loadCache makes the same choice synchronously and returns a Response instead of
 * calling back.
 */
package app.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

/**
 * <p>描述：先请求网络，如果网络请求失败，再使用缓存数据</p>
 */
public class CacheFallbackStrategy<T> extends CacheRequestAdapter<T> {
    public CacheFallbackStrategy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 请求网络成功时的回调
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final Response<T> response) {
        // The callback is chosen once here. If the inherited cacheEntity field is set, the failed
        // response is replaced by a success built from the cached data, which keeps the failed
        // call's raw call and raw response. Otherwise the original error passes through unchanged.
        Runnable runnable;
        if (cacheEntity != null) {
            // 读取缓存
            final Response<T> cacheResponse = Response.success(true, cacheEntity.getData(), response.getRawCall(), response.getRawResponse());
            runnable = new Runnable() {
                @Override
                public void run() {
                    // 读取缓存成功时的回调
                    callback.onCacheSuccess(cacheResponse);
                    callback.onFinish();
                }
            };
        } else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    // 没有缓存时回调错误
                    callback.onError(response);
                    callback.onFinish();
                }
            };
        }
        runOnMainThread(runnable);
    }


    @Override
    public Response<T> loadCache(CacheEntity<T> entity) {
        // A throw from executeRequest ends the method early with an error response, flagged false
        // like the other error responses here, so no network call is made.
        try {
            executeRequest();
        } catch (Throwable throwable) {
            return Response.error(false, responseHeaders, null, throwable);
        }

        Response<T> response = requestNetwork();
        // A failed network result is swapped for cached data only when an entry was supplied. When
        // entity is null, the failure is returned as it is.
        if (!response.isSuccessful() && entity != null) {
            response = Response.success(true, entity.getData(), responseHeaders, response.getRawResponse());
        }
        return response;
    }


    @Override
    public void start(final CacheEntity<T> cacheEntity, Callback<T> callback) {
        this.callback = callback;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CacheFallbackStrategy.this.callback.onStart(request);
                try {
                    executeRequest();
                } catch (Throwable throwable) {
                    Response<T> error = Response.error(false, responseHeaders, null, throwable);
                    CacheFallbackStrategy.this.callback.onError(error);
                    return;
                }

                requestAndNotify();
            }
        });
    }
}
