/*
 * TextView that shows a coupon as its name followed by " -" and the saving, and hands taps to the
 * caller's listener.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvavan.pay.model.CouponModel;

/** Coupon bar of the buy-lamp tab: the coupon's name and saving; a click uses it. */
public class CouponItemView extends TextView {
    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces both the text and the listener, so one view can be rebound to a different
     * coupon.
     */
    public void setCoupon(Activity activity, CouponModel coupon, View.OnClickListener listener) {
        setText(coupon.getName() + "  -" + coupon.getSave());
        setOnClickListener(listener);
    }
}
