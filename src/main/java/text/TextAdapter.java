package text;

import android.text.TextUtils;
import android.widget.TextView;

/** Binding adapter of the layouts' text attribute: sets the text only when it changed. */
public final class TextAdapter {
    private TextAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
