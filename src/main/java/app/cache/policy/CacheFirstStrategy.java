/*
 * Serves a stored cache entry when one exists and goes to the network only when it does not. start
 * runs on the main thread, reports onStart and runs executeRequest, returning after an error
 * callback if that throws. A non-null cacheEntity then ends the flow with onCacheSuccess and
 * onFinish, with no network call. loadCache makes the same choice synchronously, and onSuccess and
 * onError forward network results on the main thread, each followed by onFinish.
 */
package app.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

/**
 * <p>描述：先使用缓存，最终如果没有缓存的话，再请求网络</p>
 */
public class CacheFirstStrategy<T> extends CacheRequestAdapter<T> {
    public CacheFirstStrategy(Request<T, ? extends Request> request) {
        super(request);
    }

    @Override
    public void onSuccess(final Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final Response<T> response) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }


    @Override
    public Response<T> loadCache(CacheEntity<T> entity) {
        Response<T> response = null;
        try {
            executeRequest();
        } catch (Throwable throwable) {
            return Response.error(false, responseHeaders, null, throwable);
        }

        // A non-null entity always wins, so response is still null only when there is no cache,
        // and that case falls through to requestNetwork.
        if (entity != null) {
            response = Response.success(true, entity.getData(), responseHeaders, null);
        }

        if (response == null) {
            response = requestNetwork();
        }

        return response;
    }

    @Override
    public void start(final CacheEntity<T> cacheEntity, Callback<T> callback) {
        this.callback = callback;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CacheFirstStrategy.this.callback.onStart(request);
                try {
                    executeRequest();
                } catch (Throwable throwable) {
                    Response<T> error = Response.error(false, responseHeaders, null, throwable);
                    CacheFirstStrategy.this.callback.onError(error);
                    return;
                }

                // The start parameter shadows the inherited field, so it decides this branch.
                // Without an entry, the work passes to requestAndNotify.
                if (cacheEntity != null) {
                    Response<T> response = Response.success(true, cacheEntity.getData(), responseHeaders, null);
                    CacheFirstStrategy.this.callback.onCacheSuccess(response);
                    CacheFirstStrategy.this.callback.onFinish();
                } else {
                    requestAndNotify();
                }
            }
        });
    }
}
