/*
 * Base64 text of the bytes, on one line without breaks.
 */
package oms.mmc.push.util;

import android.util.Base64;

public class UtilsTools {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
