/*
 * Two one-way converters that share one helper, which picks the ICU transliterator by its id.
 */
package oms.mmc.push.util;

import android.icu.text.Transliterator;
import android.os.Build;

/** Traditional and simplified Chinese text, converted with the platform's transliterators. */
public class FontConversion {
    public static String complToSimple(String text) {
        return convert("Hant-Hans", text);
    }

    public static String simpleToCompl(String text) {
        return convert("Hans-Hant", text);
    }

    private static String convert(String id, String text) {
        // Null text, and every device below Android 10 (API 29), gets the input back unchanged.
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        return Transliterator.getInstance(id).transliterate(text);
    }
}
