// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served) CenterPopupView: a popup whose own layout sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    /** True once the layout has been inflated and onCreate has run (on the first show). */
    protected boolean isCreated = false;

    public CenterPopupView(Context context) {
        super(context);
        // A fixed shade set at once, unlike XPopup, which fades the shadow in and out with the
        // popup.
        setBackgroundColor(0x66000000);
        setClickable(true);
    }

    /** The popup's own layout; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated. */
    protected void onCreate() {
    }

    /** Called when the popup has been dismissed. */
    protected void onDestroy() {
    }

    @Override
    public BasePopupView show() {
        if (!isCreated) {
            if (getImplLayoutId() != 0) {
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                // The layout's own size, centred.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                addView(content, lp);
            }
            isCreated = true;
            onCreate();
        }
        return super.show();
    }

    @Override
    public void dismiss() {
        boolean shown = isShow();
        super.dismiss();
        if (shown) {
            onDestroy();
        }
    }
}
