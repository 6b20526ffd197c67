/*
 * Set the callback before the user can click. The go and exit buttons both go through choose,
 * which dismisses the popup, then reports the choice, and on exit finishes the hosting activity.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.lorneto.R;

/**
 * The "caiwei" exit-stay popup: go on to the wealth direction (stay) or exit. The callback hears
 * the choice (true = stay); exiting also closes the activity, the close button only dismisses.
 */
public class ExitStayCaiWeiDialog extends CenterPopupView {

    public interface ExitClickCallback {
        void onClick(boolean isHolding);
    }

    /**
     * May stay null; a click then only dismisses the popup, and exiting still finishes the
     * activity.
     */
    private ExitClickCallback callback;

    public ExitStayCaiWeiDialog(Context context) {
        super(context);
    }

    public void setExitClickCallback(ExitClickCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_stay_caiwei;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The go button reports true (stay) and the exit text reports false; the close button
        // tells no one.
        findViewById(R.id.CaiWeiExitStayDialog_ivGoCaiWei).setOnClickListener(v -> choose(true));
        findViewById(R.id.CaiWeiExitStayDialog_tvExit).setOnClickListener(v -> choose(false));
        findViewById(R.id.CaiWeiExitStayDialog_ivClose).setOnClickListener(v -> dismiss());
    }

    private void choose(boolean isHolding) {
        // Dismissed before the callback and before the finish, so the popup is already closing
        // whichever path follows.
        dismiss();
        if (callback != null) {
            callback.onClick(isHolding);
        }
        // Finishing works only when the popup was built with an Activity context; with any other
        // context, exiting just dismisses.
        if (!isHolding && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
