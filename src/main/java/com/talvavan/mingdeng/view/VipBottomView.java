/*
 * VIP promotion bar. It inflates its layout into itself and wires the join button to log an event
 * and open the VIP page through LampAppConfig's VIP callback. It decides its visibility once, at
 * construction, from the login state and the VIP switch. When shown, the join button pulses until
 * pause() clears the animation.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;

import account.UserSession;
import lampdata.EventTracker;

/** VIP bar of the lamp home: offer texts and a pulsing join button; hidden for VIP users or with VIP off. */
public class VipBottomView extends LinearLayout {
    /**
     * Starts empty until setJoinBtnUmeng is called; the click reads the field at tap time, so
     * setting it after construction still takes effect.
     */
    private String joinEvent = "";
    private final TextView join;

    public VipBottomView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.md_vip_bottom_view, this, true);
        join = findViewById(R.id.tv_join);
        join.setOnClickListener(v -> {
            EventTracker.onEvent(context, joinEvent);
            LampAppConfig.getInstance().getVipCallback().openVip(context, "1");
        });
        // A logged-out user never counts as VIP, and getUserInfo is only reached once isLogin() is
        // true.
        boolean vip = UserSession.getInstance().isLogin() && UserSession.getInstance().getUserInfo().isVip();
        // Visibility is decided only here, so a later login or purchase does not hide the bar
        // until a new view is built.
        setVisibility(vip || !LampAppConfig.getInstance().isVipEnabled() ? GONE : VISIBLE);
        if (getVisibility() == VISIBLE) {
            // Scales from 1.0 to 1.08 around the centre; with REVERSE and INFINITE it grows over
            // 600 ms, shrinks over 600 ms, and repeats.
            ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            join.startAnimation(pulse);
        }
    }

    public void setTexts(String title, String subTitle, String price) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.md_vip_sub_title)).setText(subTitle);
        ((TextView) findViewById(R.id.tv_price)).setText(price);
    }

    public void setJoinBtnUmeng(String event) {
        joinEvent = event;
    }

    /**
     * Stops the pulse; nothing in this class starts it again, so after this the button stays
     * still.
     */
    public void pause() {
        join.clearAnimation();
    }
}
