/*
 * Parses an OkGo response into T with Gson, then passes each result, error and cache hit to
 * overridable methods that take an HttpResponse. The OkGo callbacks are final and only wrap the
 * response, so subclasses override the HttpResponse versions.
 */
package api;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import net.jalvovia.response.HttpResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Reads a JSON answer into T (the type argument of the subclass) and hands it on as an HttpResponse. */
public abstract class BaZhaiCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // T is read from the direct superclass's type argument, so a subclass must extend
        // BaZhaiCallback with a concrete type, such as new BaZhaiCallback<Foo>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Reads the whole body as one string, then parses it in full.
        return new Gson().fromJson(response.body().string(), type);
    }

    public void onSuccess(HttpResponse<T> response) {
    }

    public void onError(HttpResponse<T> response) {
    }

    public void onCacheSuccess(HttpResponse<T> response) {
    }

    @Override
    public final void onSuccess(Response<T> response) {
        onSuccess(HttpResponse.of(response));
    }

    @Override
    public final void onError(Response<T> response) {
        onError(HttpResponse.of(response));
    }

    @Override
    public final void onCacheSuccess(Response<T> response) {
        onCacheSuccess(HttpResponse.of(response));
    }
}
