// Stand-in for OkGo's HttpLoggingInterceptor (not served): logs request line, status and body through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    /**
     * HEADERS logs no headers and BODY logs only the response body here; OkGo also prints the
     * headers and the request body.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (printLevel == Level.NONE) return chain.proceed(chain.request());
        logger.log(colorLevel, "--> " + chain.request().method() + " " + chain.request().url());
        Response response = chain.proceed(chain.request());
        logger.log(colorLevel, "<-- " + response.code() + " " + response.request().url());
        if (printLevel == Level.BODY && response.body() != null) {
            MediaType type = response.body().contentType();
            String body = response.body().string();
            logger.log(colorLevel, body);
            return response.newBuilder().body(ResponseBody.create(type, body)).build();
        }
        return response;
    }
}
