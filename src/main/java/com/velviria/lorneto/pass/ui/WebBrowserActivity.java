package com.velviria.lorneto.pass.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import oms.mmc.web.WebIntentParams;

/**
 * Web page screen, opened with its WebIntentParams; an empty host until the web module brings in
 * WebBrowserFragment.
 */
public class WebBrowserActivity extends AppCompatActivity {

    public static void goBrowser(Context context, String url, String channel, String title) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setChannel(channel);
        params.setTitle(title);
        goBrowser(context, params);
    }

    public static void goBrowser(Context context, WebIntentParams params) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra(WebIntentParams.KEY, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        WebIntentParams params = getIntent().getParcelableExtra(WebIntentParams.KEY);
        if (params != null && params.getTitle() != null) {
            setTitle(params.getTitle());
        }
    }
}
