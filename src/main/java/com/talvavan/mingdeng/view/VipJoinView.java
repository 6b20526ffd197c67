/*
 * A VIP membership entry view. After inflating its layout, it hides itself for a logged-in VIP
 * user. Otherwise it wires two tappable labels that both hand off to the VIP callback from the app
 * config.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;

import account.UserSession;

import analytics.EventTracker;

public class VipJoinView extends RelativeLayout {

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.lingji_vip_join_view, this, true);
        // The login check comes first, so getUserInfo is only read for a logged-in session.
        if (UserSession.getInstance().isLogin() && UserSession.getInstance().getUserInfo().isVip()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            findViewById(R.id.tv_ask).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LampAppConfig.getInstance().getVipCallback().openVip(context, "");
                }
            });
            findViewById(R.id.tv_join).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.onEvent(getContext(), "明灯_灯_VIP：v1024_qfmd_qingdengge_diandeng_VIP");
                    // The join label also logs an analytics event and passes "1" to openVip, while
                    // the tv_ask label passes an empty string.
                    LampAppConfig.getInstance().getVipCallback().openVip(context, "1");
                }
            });
        }
        // The entry stays hidden whenever VIP is switched off in the app config
        if (!LampAppConfig.getInstance().isVipEnabled()) {
            setVisibility(GONE);
        }
    }

    /**
     * This only works after the constructor has inflated the layout; it changes the tv_ask label
     * even when the view is hidden.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.tv_ask)).setText(text);
    }

    public VipJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

}
