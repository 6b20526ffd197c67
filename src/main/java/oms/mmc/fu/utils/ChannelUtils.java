/*
 * String checks: null or zero length counts as empty, and isEmptyValue also treats the text
 * "null", in any case and with surrounding whitespace, as empty.
 */
package oms.mmc.fu.utils;

/** Empty checks of the amulet module's string settings. */
public class ChannelUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Empty, or the literal "null" that a missing value may come back as. */
    public static boolean isEmptyValue(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }
}
