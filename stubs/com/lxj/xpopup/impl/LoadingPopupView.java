// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served) LoadingPopupView: a centred spinner over a dim background.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {

    /** bindLayoutId 0 uses the built-in spinner. */
    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        setBackgroundColor(0x66000000);
        setClickable(true);
        if (bindLayoutId != 0) {
            LayoutInflater.from(context).inflate(bindLayoutId, this, true);
        } else {
            // A bare spinner, without the title text of XPopup's built-in loading layout.
            addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
