/*
 * Appends a piece of text and styles exactly that piece with any number of spans, returning itself
 * so calls chain.
 */
package payment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/** SpannableStringBuilder that appends a text with several spans at once. */
public class SpannableBuilder extends SpannableStringBuilder {
    public SpannableBuilder() {
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    public SpannableBuilder append(CharSequence text, Object... spans) {
        // Start of the new piece. The spans then cover start up to the new length: "ab" plus "cd"
        // gives 2 to 4.
        int start = length();
        // This resolves to the plain append, not this varargs one, so there is no recursion.
        append(text);
        for (Object span : spans) {
            // Exclusive at both ends, so text appended later does not take on these spans.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Appends a text that answers taps with the span given. */
    public SpannableBuilder appendClickable(CharSequence text, ClickableSpan span) {
        return append(text, span);
    }
}
