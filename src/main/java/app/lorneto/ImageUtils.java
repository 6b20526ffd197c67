/*
 * Decodes a content Uri into a full-size bitmap through the content resolver and turns every
 * failure into null.
 */
package app.lorneto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Bitmaps of pictures the user picked. */
public class ImageUtils {

    /** Decodes the picture at uri; null when the uri is null or cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream on every path; openInputStream may itself return
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
