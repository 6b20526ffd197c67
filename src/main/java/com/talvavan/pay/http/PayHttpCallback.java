/*
 * Adapts a ResultCallback into a response-style callback: onResult wraps the delivered value as
 * the body of a new HttpResponse and passes it to onSuccess, or to onError when the value is null.
 */
package com.talvavan.pay.http;

import net.jalvovia.response.HttpResponse;

import java.lang.reflect.Type;

import oms.mmc.pay.callback.ResultCallback;

/** Pay-server answer as a response: onSuccess with the parsed body, onError when the request failed. */
public abstract class PayHttpCallback<T> implements ResultCallback<T> {
    private final Type type;

    public PayHttpCallback(Type type) {
        this.type = type;
    }

    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onError(HttpResponse<T> response);

    @Override
    public void onResult(T data) {
        HttpResponse<T> response = new HttpResponse<>();
        response.setBody(data);
        // A null result is the only failure signal here, so the response that onError receives
        // always has a null body.
        if (data == null) onError(response); else onSuccess(response);
    }
}
