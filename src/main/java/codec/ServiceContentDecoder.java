/*
 * Turns Base64 service content into its raw bytes in one library call.
 */
package codec;

import android.util.Base64;

/**
 * The "servicecontent" of an old order as the order server sends it: Base64 text of the UTF-8
 * JSON of the service content (the callers name the result base64Decoded).
 */
public class ServiceContentDecoder {

    public static byte[] decode(String serviceContent) {
        // Base64.DEFAULT accepts line breaks in the text; text that is not valid Base64 makes
        // Android's decoder throw IllegalArgumentException.
        return Base64.decode(serviceContent, Base64.DEFAULT);
    }
}
