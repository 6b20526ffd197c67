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

    private volatile boolean canceled;
    private volatile okhttp3.Call rawCall;

    /**
     * This stub always goes to the network through getRawCall; OkGo's own call first applies the
     * request's cache mode, which this stub ignores.
     */
    public Response<T> execute() {
        okhttp3.Call rawCall = this.rawCall = request.getRawCall();
        if (canceled) rawCall.cancel();
        okhttp3.Response raw = null;
        try {
            raw = rawCall.execute();
            if (!raw.isSuccessful()) return Response.error(false, rawCall, raw, new IllegalStateException("HTTP " + raw.code()));
            return Response.success(false, request.getConverter().convertResponse(raw), rawCall, raw);
        } catch (Throwable t) {
            return Response.error(false, rawCall, raw, t);
        }
    }

    /** Stops the running execute(), which then answers with the call's IOException. */
    public void cancel() {
        canceled = true;
        okhttp3.Call rawCall = this.rawCall;
        if (rawCall != null) rawCall.cancel();
    }

    public void execute(Callback<T> callback) {
        request.execute(callback);
    }
}
