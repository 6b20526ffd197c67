/*
 * Builds its layout in code: a vertical root holding a frame for the caller's content and, below
 * it, a centered row with cancel on the left and confirm on the right. setContentLayout fills the
 * frame, and setButtons labels the buttons and routes their clicks to one listener.
 */
package oms.mmc.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A dialog with a content layout above a confirm and a cancel button; the buttons do not close it by themselves. */
public class ContentDialog extends android.app.Dialog {

    public interface OnButtonClickListener {
        void onCancelClick(View view);

        void onNeutralClick(View view);

        void onConfirmClick(View view);
    }

    private final FrameLayout content;
    private final Button confirmButton;
    private final Button cancelButton;
    private View contentView;

    public ContentDialog(Context context, int theme) {
        super(context, theme);
        // Requested before the setContentView below, as a window feature must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Both texts are string resource ids. The listener is called on each click and must not be
     * null; a later call replaces the texts and listeners.
     */
    public void setButtons(int confirmText, int cancelText, final OnButtonClickListener listener) {
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(v);
            }
        });
    }

    public void setContentLayout(int layoutId) {
        // Inflated against the frame without attaching, so the layout's own layout_ params are
        // kept. Removing the old views first makes a second call replace the content rather than
        // stack it.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, content, false);
        content.removeAllViews();
        content.addView(contentView);
    }

    /**
     * Null until setContentLayout has run.
     */
    public View getContentView() {
        return contentView;
    }
}
