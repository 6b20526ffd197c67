// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served) BasePopupView: a view shown over the activity's window.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /** Adds this view over the content of the activity behind its context; without one it stays hidden. */
    public BasePopupView show() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!isShow() && c instanceof Activity && !((Activity) c).isFinishing()) {
            ViewGroup decor = (ViewGroup) ((Activity) c).getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /**
     * Removes the view at once without animation, unlike XPopup, which animates out before
     * notifying the listener.
     */
    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) getParent()).removeView(this);
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }
}
