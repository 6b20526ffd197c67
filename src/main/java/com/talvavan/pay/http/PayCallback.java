/*
 * Base OkGo callback for pay-server answers: it parses the JSON body's "data" field into the
 * subclass's type argument. It also wraps OkGo responses as HttpResponse before passing them to
 * the subclass's onSuccess and onError.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Pay-server answer parsed into T (its "data", type from the subclass): onSuccess with it, onError when the request failed. */
public abstract class PayCallback<T> extends AbsCallback<T> {
    /**
     * Read from the direct subclass's generic superclass, so callers must subclass with a concrete
     * argument, such as new PayCallback<PayPointModel>() {}. A raw or still-generic subclass fails
     * here at construction.
     */
    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onError(HttpResponse<T> response);

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // A missing body is read as an empty object, so "data" becomes an empty string and Gson
        // yields null; a body that is not JSON throws and goes to OkGo's error path.
        String body = response.body() == null ? "{}" : response.body().string();
        return GsonUtils.fromJson(new JSONObject(body).optString("data"), type);
    }

    @Override
    public final void onSuccess(Response<T> response) {
        // Final so that subclasses handle only the HttpResponse forms.
        onSuccess(HttpResponse.of(response));
    }

    @Override
    public final void onError(Response<T> response) {
        onError(HttpResponse.of(response));
    }
}
