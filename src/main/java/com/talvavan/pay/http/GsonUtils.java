/*
 * Holds one static Gson for all JSON reading and writing in the pay layer; the Class overload
 * suits plain models, and the Type overload suits generic ones built with TypeToken.
 */
package com.talvavan.pay.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** One shared Gson for the pay layer. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
