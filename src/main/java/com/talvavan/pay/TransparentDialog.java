/*
 * A title-less dialog whose window uses a drawable background resource. It keeps its context and
 * window layout params in protected fields, setting wrap-content height and centered gravity on
 * those params.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class TransparentDialog extends Dialog {
    protected Context context;
    protected WindowManager.LayoutParams layoutParams;

    private void setupWindow(Context context) {
        // requestWindowFeature has to run before any content is set, which is why it is called in
        // the constructor, before everything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.pay_transparent_bg);
        this.context = context;
        Window win = getWindow();
        layoutParams = win.getAttributes();
        // Alpha 1.0 keeps the window fully opaque.
        layoutParams.alpha = 1.0f;
        win.setAttributes(layoutParams);

        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }

    public TransparentDialog(Context context) {
        super(context);
        setupWindow(context);
    }
}
