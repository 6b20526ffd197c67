/*
 * OkGo converter that reads the whole response body as text and maps it with GsonUtils to the
 * class given at construction.
 */
package com.talvavan.pay.http;

import com.lzy.okgo.convert.Converter;

import okhttp3.ResponseBody;

/** Reads a response's JSON body into an object of the given class. */
public class ModelConverter<T> implements Converter<T> {
    private final Class<T> type;

    public ModelConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response with no body gives null.
        if (body == null) return null;
        try {
            return GsonUtils.fromJson(body.string(), type);
        } finally {
            // The response is closed even when reading or parsing throws, and the exception still
            // reaches OkGo.
            response.close();
        }
    }
}
