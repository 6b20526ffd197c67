/*
 * goBrowser packs a url, channel and title into WebIntentParams and starts the activity, and
 * onCreate unpacks them, sets the title and attaches the fragment. While the page has history,
 * back steps through it instead of closing the screen. onLoginStart and onResume share the
 * loginStarted flag, so the page reloads once when the user returns after a sign-in.
 */
package com.velviria.lorneto.pass.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velviria.lorneto.pass.ui.fragment.WebBrowserFragment;

import oms.mmc.web.WebIntentParams;

/**
 * Web page screen, opened with its WebIntentParams, showing them in a WebBrowserFragment.
 */
public class WebBrowserActivity extends AppCompatActivity {
    private WebBrowserFragment fragment;
    private boolean loginStarted;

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
        // Starting an activity from an application or service context needs a new task, so the
        // flag is added only when the caller is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebIntentParams params = getIntent().getParcelableExtra(WebIntentParams.KEY);
        // With no params, or no title in them, the activity keeps its default title; the params
        // are handed to the fragment even when null.
        if (params != null && params.getTitle() != null) {
            setTitle(params.getTitle());
        }
        fragment = WebBrowserFragment.newInstance2(params);
        // commitNow runs the transaction before returning instead of queuing it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    /** The page asked for sign-in: reload it once the user is back here. */
    public void onLoginStart() {
        loginStarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the reload, so only the first resume after onLoginStart reloads and later
        // resumes leave the page as it is.
        if (loginStarted) {
            loginStarted = false;
            fragment.reloadPage();
        }
    }

    @Override
    public void onBackPressed() {
        // The view check keeps canGoBack from being asked before the fragment's view exists; with
        // no view or no history, the default back closes the activity.
        if (fragment != null && fragment.getView() != null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
