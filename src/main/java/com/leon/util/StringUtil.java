/*
 * Treats null and whitespace-only text, such as "  ", as empty.
 */
package com.leon.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
