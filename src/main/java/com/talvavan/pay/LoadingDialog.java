/*
 * Dialog built in code with a spinner and a message text centred side by side; the message starts
 * empty until setMessage is called.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small spinner dialog shown while the pay server answers. */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        // LinearLayout is horizontal by default, so the spinner sits to the left of the message.
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        // Accepts any CharSequence, so styled text keeps its spans.
        messageView.setText(message);
    }
}
