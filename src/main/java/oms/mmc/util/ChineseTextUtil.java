/*
 * Both conversions share one pattern. Null or empty text comes back as is, and an exception while
 * converting returns the original text.
 */
package oms.mmc.util;

import android.icu.text.Transliterator;

/** Chinese text in simplified characters, as the servers expect it. */
public class ChineseTextUtil {

    public static String toSimplified(String text) {
        if (text == null || text.isEmpty()) return text;
        try {
            return Transliterator.getInstance("Traditional-Simplified").transliterate(text);
        } catch (Exception e) {
            return text;
        }
    }

    public static String toTraditional(String text) {
        if (text == null || text.isEmpty()) return text;
        try {
            return Transliterator.getInstance("Simplified-Traditional").transliterate(text);
        } catch (Exception e) {
            return text;
        }
    }
}
