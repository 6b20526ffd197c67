/*
 * Counts only null or zero-length text as empty, so " " is not empty here, unlike StringUtil.
 */
package com.leon.util;

public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
