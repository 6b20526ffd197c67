/*
 * Lets callers read an OkGo response through getData, getBody and getMessage; of hands back an
 * HttpResponse unchanged and otherwise copies a plain response into a new one.
 */
package net.jalvovia.response;

import com.lzy.okgo.model.Response;

/** Response of the app's HTTP layer: the OkGo response with the body also as data. */
public class HttpResponse<T> extends Response<T> {

    public static <T> HttpResponse<T> of(Response<T> response) {
        if (response instanceof HttpResponse) return (HttpResponse<T>) response;
        HttpResponse<T> r = new HttpResponse<>();
        r.copyFrom(response);
        return r;
    }

    public T getData() {
        return body();
    }

    public T getBody() {
        return body();
    }

    /** The failure's message, or the HTTP status message. */
    public String getMessage() {
        // When there is an exception, its text wins even if a status message also exists.
        return getException() != null ? getException().getMessage() : message();
    }
}
