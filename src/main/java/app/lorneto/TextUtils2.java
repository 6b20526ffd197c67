/*
 * True only for null or zero-length text, including empty builders and spans.
 */
package app.lorneto;

public class TextUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
