// Stand-in for OkGo's BodyRequest (not served): parameters go into a form body unless a string/json body is set.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    protected RequestBody requestBody;

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return (R) this;
    }

    public R upString(String string) {
        requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), string);
        return (R) this;
    }

    public R upRequestBody(RequestBody body) {
        requestBody = body;
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(HttpUrl.Builder url, Headers headers) {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) form.add(e.getKey(), v);
            body = form.build();
        } else {
            // Parameters go into the query string here; OkGo drops them when a body is set, unless
            // isSpliceUrl is on.
            appendQuery(url);
        }
        return new okhttp3.Request.Builder().url(url.build()).headers(headers).method(getMethod().name(), body).build();
    }
}
