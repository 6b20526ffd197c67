/*
 * Turns a Base64 image string, either plain or a data:image/ URI, into a Bitmap through one shared
 * instance. The static decodeBitmap only forwards to it, and every failure becomes null.
 */
package oms.mmc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import kotlin.text.StringsKt;

public final class Base64BitmapDecoder {
    public static final Base64BitmapDecoder INSTANCE = new Base64BitmapDecoder();

    private Base64BitmapDecoder() {
    }

    private final Bitmap decodeBitmapFromBase64(String str) {
        Bitmap decodeByteArray = null;
        if (str == null) {
            return null;
        }
        try {
            // Only the text after the first comma is decoded; a data URI with no comma throws on
            // get(1) and ends in null.
            if (StringsKt.startsWith(str, "data:image/", false)) {
                // data URI: the Base64 payload follows the first comma
                byte[] decode = Base64.decode(StringsKt.split(str, new String[]{","}, false, 0).get(1), 0);
                decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            } else {
                byte[] bArr = Base64.decode(str, 0);
                decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
            }
        } catch (Exception unused) {
        }
        // Null also comes back when BitmapFactory cannot decode the bytes or the Base64 is
        // malformed.
        return decodeByteArray;
    }

    public static final Bitmap decodeBitmap(Base64BitmapDecoder $this, String str) {
        return $this.decodeBitmapFromBase64(str);
    }
}
