/*
 * Shares one Gson instance, which Gson allows across threads; getGson and getInstance return that
 * same object, and fromJson parses with it.
 */
package com.velviria.lorneto.lib_base.utils;

import com.google.gson.Gson;

/** One shared Gson. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
