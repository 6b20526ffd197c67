/*
 * Sends one GET to the office-position endpoint per loadData call and parses the body with Gson
 * into GongWeiData. The callback is invoked exactly once, with the parsed object or null.
 */
package com.velviria.lorneto.pass.thread;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lorneto.pass.module.bean.GongWeiData;

import api.ApiUrls;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the office-position texts from the API server and hands them to the callback on the main
 * thread; null when the request or the parsing fails.
 */
public class GongWeiDataHelper {

    public void loadData(Context context, final Function1<GongWeiData, Unit> callback) {
        OkGo.<String>get(ApiUrls.BASE_URL + "/fengshui/gongwei").tag(context).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                GongWeiData data = null;
                try {
                    // Malformed JSON throws a RuntimeException, which is caught below. An empty
                    // body makes Gson return null. Both reach the callback as null.
                    data = new Gson().fromJson(response.body(), GongWeiData.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                callback.invoke(data);
            }

            @Override
            public void onError(Response<String> response) {
                callback.invoke(null);
            }
        });
    }
}
