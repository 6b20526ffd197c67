/*
 * Both buttons go through choose, which dismisses the popup, tells the listener and, for cancel,
 * finishes the hosting activity. There is no close-only path, so every click decides between
 * staying and leaving.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.lorneto.R;

/**
 * The "dade" exit-stay popup: stay or leave. The listener hears the choice (true = stay); leaving
 * also closes the activity.
 */
public class ExitStayDialog extends CenterPopupView {

    public interface OnExitStayViewClickListener {
        void onClick(boolean holdOn);
    }

    /**
     * Optional; with none set, a click still dismisses the popup, and cancel still finishes the
     * activity.
     */
    private OnExitStayViewClickListener listener;

    public ExitStayDialog(Context context) {
        super(context);
    }

    public void setOnExitStayViewClickListener(OnExitStayViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_stay;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Confirm means stay (true) and cancel means leave (false).
        findViewById(R.id.ExitStayView_tvConfirm).setOnClickListener(v -> choose(true));
        findViewById(R.id.ExitStayView_tvCancel).setOnClickListener(v -> choose(false));
    }

    private void choose(boolean holdOn) {
        dismiss();
        if (listener != null) {
            listener.onClick(holdOn);
        }
        // Finishing happens after the listener has run, and only when the popup's context is an
        // Activity.
        if (!holdOn && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
