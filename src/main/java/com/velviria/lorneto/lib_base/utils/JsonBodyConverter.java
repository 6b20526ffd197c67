/*
 * Turns an HTTP response into T in four steps: it reads the whole body, takes the "data" string
 * from the top-level JSON, decrypts that string with CryptoUtils, and parses the plain JSON with
 * Gson. The target type comes from the constructor's Type, else from beanClass, else from the
 * subclass's generic argument.
 */
package com.velviria.lorneto.lib_base.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import api.CryptoUtils;
import com.lzy.okgo.convert.Converter;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyConverter<T> implements Converter<T> {

    private Class<T> beanClass;
    private Type beanType;

    public JsonBodyConverter(Type type) {
        this.beanType = type;
    }

    @Override
    public T convertResponse(Response response) throws JSONException, IOException {
        ResponseBody responseBody = response.body();
        T result = null;
        if (responseBody == null) {
            return result;
        }

        Gson gson = new Gson();
        // string() consumes the body, so it can be read only once.
        String code = responseBody.string();
        // data 字段为加密内容，先解密再解析
        String data = new JSONObject(code).optString("data");
        String key = "abcdefghijklmnop";
        String jsonDecrypt = CryptoUtils.decrypt(data, key, key);
        // A null result from decrypt ends the conversion with null before any parsing.
        if (jsonDecrypt == null) {
            return null;
        }
        try {
            if (beanType == null) {
                if (beanClass != null) {
                    result = gson.fromJson(jsonDecrypt, beanClass);
                } else {
                    // This branch needs a subclass that fixes T, e.g. new
                    // JsonBodyConverter<Foo>(null){}. On a plain instance the cast throws, and the
                    // catch leaves result null.
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    result = gson.fromJson(jsonDecrypt, type);
                }
            } else {
                result = gson.fromJson(jsonDecrypt, beanType);
            }

        } catch (Exception e) {
            // 解析失败时返回 null
        } finally {
            // close runs whether Gson succeeds or fails, and a failed parse returns null.
            response.close();
        }
        return result;
    }

}
