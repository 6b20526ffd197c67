/*
 * A Builder collects the url, method, params and timeout. build() then makes a request with final
 * fields that holds its own copy of the parameters, so later addParam calls on the same builder do
 * not change requests already built.
 */
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One form request: url, method (0 GET, 1 POST), parameters and the timeout. */
public class HttpRequest {
    private final String url;
    private final int method;
    private final Map<String, String> params;
    private final int timeoutMs;

    private HttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        // The LinkedHashMap copy keeps the parameters in the order they were added.
        params = new LinkedHashMap<>(b.params);
        timeoutMs = b.timeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public static class Builder {
        private final String url;
        private int method;
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Defaults are method 0 (GET) and a 10000 ms timeout.
         */
        private int timeoutMs = 10000;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder addParam(String key, String value) {
            // A null value becomes an empty string; a repeated key overwrites the earlier value
            // but keeps its first position.
            params.put(key, value == null ? "" : value);
            return this;
        }

        /** The timeout of each try; retries and backoff are left to the caller. */
        public Builder setRetryPolicy(int timeoutMs, int retries, float backoff) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
