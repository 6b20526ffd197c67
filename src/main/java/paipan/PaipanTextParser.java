/*
 * Turns "#" markers in data texts into line breaks and turns null into "", so "a#b" becomes "a", a
 * newline, then "b".
 */
package paipan;

/** Data texts mark line breaks with "#". */
public class PaipanTextParser {

    public static String parse(String text) {
        return text == null ? "" : text.replace("#", "\n");
    }
}
