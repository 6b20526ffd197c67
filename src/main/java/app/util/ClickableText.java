/*
 * Forwards each tap on the span to the one listener given at construction; the listener must not
 * be null.
 */
package app.util;

import android.view.View;
import android.text.style.ClickableSpan;

/** A clickable span of a text that tells its listener when it is tapped. */
public class ClickableText extends ClickableSpan {
    private final OnSpanClickListener listener;

    public interface OnSpanClickListener {
        void onSpanClick(View v, ClickableText clickableText);
    }

    public ClickableText(OnSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Passing the span itself lets one listener tell its spans apart.
        listener.onSpanClick(widget, this);
    }
}
