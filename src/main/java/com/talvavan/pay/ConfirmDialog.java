/*
 * Plain dialog built in code: a message above a cancel button and an OK button. Callers set the
 * message by resource id and attach their own click listeners. Neither button closes the dialog by
 * itself, so a listener has to dismiss it.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Two-button question dialog of the pay pages. */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        messageView = new TextView(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        // Both labels come from the platform's cancel and OK strings, so they follow the device
        // language.
        negativeButton.setText(android.R.string.cancel);
        positiveButton = new Button(context);
        positiveButton.setText(android.R.string.ok);
        // The negative button is added first, so cancel sits to the left of OK in the horizontal
        // row.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setMessage(int resId) {
        // Takes a string resource id; there is no overload for plain text.
        messageView.setText(resId);
    }

    public void setPositiveListener(android.view.View.OnClickListener listener) {
        // Setting a listener again replaces the earlier one, as with any View click listener.
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(android.view.View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
