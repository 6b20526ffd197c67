// Stand-in for OkGo's CacheEntity (not served): one cached response body.
package com.lzy.okgo.cache;

public class CacheEntity<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
