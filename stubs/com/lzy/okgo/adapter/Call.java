// Stand-in for OkGo's adapter Call (not served): the synchronous/asynchronous call of one request.
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class Call<T> {
    private final Request<T, ? extends Request> request;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /**
     * Always goes to the network and ignores the request's cache mode, unlike OkGo's cache
     * policies.
     */
    public Response<T> execute() {
        okhttp3.Call rawCall = request.getRawCall();
        okhttp3.Response raw = null;
        try {
            raw = rawCall.execute();
            if (!raw.isSuccessful()) return Response.error(false, rawCall, raw, new IllegalStateException("HTTP " + raw.code()));
            return Response.success(false, request.getConverter().convertResponse(raw), rawCall, raw);
        } catch (Throwable t) {
            return Response.error(false, rawCall, raw, t);
        }
    }

    public void execute(Callback<T> callback) {
        request.execute(callback);
    }
}
