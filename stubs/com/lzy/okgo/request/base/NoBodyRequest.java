// Stand-in for OkGo's NoBodyRequest (not served): parameters go into the query string.
package com.lzy.okgo.request.base;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {
    public NoBodyRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(HttpUrl.Builder url, Headers headers) {
        return new okhttp3.Request.Builder().url(appendQuery(url).build()).headers(headers)
                .method(getMethod().name(), null).build();
    }
}
