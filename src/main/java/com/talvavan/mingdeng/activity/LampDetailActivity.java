package com.talvavan.mingdeng.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvavan.mingdeng.model.LampModel;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;

import generic.TypeHolder;
import lampdata.LampApi;
import lampdata.ResponseParser;
import java.util.List;

/** One lamp ("lampId" extra): its name and profile from the catalogue. */
public class LampDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        setContentView(text);
        final String lampId = getIntent().getStringExtra("lampId");
        LampApi.requestLampList(new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                try {
                    String content = new JSONObject(ResponseParser.parse(response.body())).getString("content");
                    List<LampModel> lamps = new Gson().fromJson(content, new TypeHolder<List<LampModel>>() {
                    }.getType());
                    for (LampModel lamp : lamps) {
                        if (lamp.getLamp_id().equals(lampId)) text.setText(lamp.getName() + "\n" + lamp.getProfile());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
