/*
 * Shows a fixed layout whose close button dismisses it. The listener fires from onDestroy rather
 * than from the button, so it hears every dismissal, whatever closed the popup.
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.lorneto.R;

/**
 * The main screen's first popup (CheckManager's chain): a picture with a close button. The
 * listener hears when it is dismissed, so the chain can go on.
 */
public class FslpMainAlertDialog extends CenterPopupView {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Optional; with none set, closing only dismisses the popup.
     */
    private OnDismissListener listener;

    public FslpMainAlertDialog(Context context) {
        super(context);
    }

    public void setListener(OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_fslp_main_alert;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.fslp_alert_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called once the popup has been torn down, so whatever the listener shows next does not
        // overlap this popup.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
