/*
 * Adapts OkGo's string callbacks to HttpResponse: the final overrides wrap each OkGo response once
 * and pass it to the matching hook, so subclasses override only the empty hooks they need. After
 * onSuccess or onError, onResponse gets the same wrapped object; a cached answer reaches only
 * onCacheSuccess.
 */
package net.jalvovia.callback;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.jalvovia.response.HttpResponse;

/** String callback of the app's HTTP layer; onResponse gets every finished response, success or not. */
public abstract class HttpCallback extends StringCallback {

    public void onSuccess(HttpResponse<String> response) {
    }

    public void onCacheSuccess(HttpResponse<String> response) {
    }

    public void onError(HttpResponse<String> response) {
    }

    public void onResponse(HttpResponse<String> response) {
    }

    @Override
    public final void onSuccess(Response<String> response) {
        HttpResponse<String> r = HttpResponse.of(response);
        onSuccess(r);
        onResponse(r);
    }

    @Override
    public final void onCacheSuccess(Response<String> response) {
        onCacheSuccess(HttpResponse.of(response));
    }

    @Override
    public final void onError(Response<String> response) {
        HttpResponse<String> r = HttpResponse.of(response);
        onError(r);
        onResponse(r);
    }
}
