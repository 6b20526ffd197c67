/*
 * Normalises a response body: null becomes an empty string, and only one leading mark is removed,
 * after trimming.
 */
package lampdata;

/** The catalogue body as JSON text: trimmed, with a leading byte-order mark dropped. */
public class ResponseParser {
    public static String parse(String body) {
        String text = body == null ? "" : body.trim();
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }
}
