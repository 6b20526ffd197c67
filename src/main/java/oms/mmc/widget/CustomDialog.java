/*
 * Builds a vertical layout in code: a frame for content, then a centered button row with cancel
 * before ok. Both buttons stay hidden until setButtons shows them, so a dialog used only with
 * setMessage or setCustomView has no buttons. The content can be swapped at any time, and the data
 * slot is only stored and returned.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog whose content the caller sets: a custom view (or a message) above an ok and a
 * cancel button, with one data object the caller keeps on it.
 */
public class CustomDialog extends Dialog {

    /** The buttons' clicks; the dialog does not close by itself. */
    public interface OnButtonClickListener {
        void onOkClick(View v);

        void onCloseClick(View v);

        void onCancelClick(View v);
    }

    private final FrameLayout content;
    private final Button okButton;
    private final Button cancelButton;
    private View customView;
    private Object data;

    public CustomDialog(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        okButton = new Button(context);
        cancelButton = new Button(context);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        okButton.setVisibility(View.GONE);
        // Hidden here; setButtons is the only place that shows them.
        cancelButton.setVisibility(View.GONE);
        root.addView(buttons);
        setContentView(root);
    }

    public void setCustomView(int layoutId) {
        // Inflated with the frame as parent but not attached, which keeps the layout's own layout_
        // params. The frame is cleared first, so each call replaces the content.
        customView = LayoutInflater.from(getContext()).inflate(layoutId, content, false);
        content.removeAllViews();
        content.addView(customView);
    }

    public View getCustomView() {
        return customView;
    }

    public void setMessage(CharSequence message) {
        TextView text = new TextView(getContext());
        text.setText(message);
        // The message view becomes customView, so getCustomView returns this TextView after
        // setMessage.
        customView = text;
        content.removeAllViews();
        content.addView(text);
    }

    /**
     * Texts are string resource ids. The listener must be non-null and receives every click until
     * another setButtons call replaces it.
     */
    public void setButtons(int okText, int cancelText, final OnButtonClickListener listener) {
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOkClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick(v);
            }
        });
    }

    /**
     * Exposed so callers can restyle or hide a button after setButtons.
     */
    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
