/*
 * Keeps the welcome count in private SharedPreferences and wires taps onto views supplied by the
 * caller. Use runs construct, bindViews, then start; start reads the bound views, so it needs
 * bindViews first. Each tap saves the new count, refreshes the counter, shows and starts the
 * effect view, then calls the optional listener.
 */
package com.lorneto.caishen.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "welcome the wealth god" corner of the caiwei compass: a tap on the icon or its hint plays
 * the welcome effect, counts the welcome (kept on this device, shown in the counter) and tells the
 * listener, which turns the compass to the wealth god.
 */
public class YingCaiShenManager {
    private static final String PREFS = "ying_cai_shen";
    private static final String KEY_COUNT = "welcome_count";

    private final SharedPreferences prefs;
    private TextView counter;
    private TextView hintText;
    private ImageView hintView;
    private SVGAImageView effectView;
    private Function0<Unit> onWelcome;

    public YingCaiShenManager(Activity activity) {
        // The count lives in the prefs file named by PREFS, so it survives restarts and is shared
        // by every manager instance.
        prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public YingCaiShenManager bindViews(TextView counter, TextView hintText, ImageView hintView, SVGAImageView effectView) {
        this.counter = counter;
        this.hintText = hintText;
        this.hintView = hintView;
        this.effectView = effectView;
        return this;
    }

    public YingCaiShenManager setOnWelcomeListener(Function0<Unit> onWelcome) {
        this.onWelcome = onWelcome;
        return this;
    }

    /** Shows the count so far and waits for a tap. */
    public void start() {
        showCount();
        View.OnClickListener welcome = v -> welcome();
        hintView.setOnClickListener(welcome);
        hintText.setOnClickListener(welcome);
    }

    private void welcome() {
        // apply writes in the background but updates the in-memory value at once, so showCount
        // right after reads the new count, e.g. 3 becomes 4.
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
        showCount();
        // The effect view is made visible before its animation starts.
        effectView.setVisibility(View.VISIBLE);
        effectView.startAnimation();
        // The listener may be set after start, since it is read at tap time.
        if (onWelcome != null) {
            onWelcome.invoke();
        }
    }

    private void showCount() {
        counter.setText(String.valueOf(prefs.getInt(KEY_COUNT, 0)));
    }
}
