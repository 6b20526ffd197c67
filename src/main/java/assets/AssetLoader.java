/*
 * Opens raw asset streams, and pulls one named entry out of a zip kept in assets by scanning the
 * archive and copying that entry into memory.
 */
package assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files shipped in the app's assets.
 */
public class AssetLoader {

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream open(Context context, String name) throws IOException {
        return context.getAssets().open(name);
    }

    /** The entry named file inside the packed (zip) asset archive; null when the archive has no such entry. */
    public static InputStream openEntry(Context context, String archive, String file) throws IOException {
        // The zip stream is closed in finally on every path, so a found entry is returned as an
        // in-memory copy that outlives it.
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(open(context, archive));
        try {
            java.util.zip.ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // The name must match exactly, including any folder path inside the archive; the
                // first match wins.
                if (entry.getName().equals(file)) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = zip.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    return new java.io.ByteArrayInputStream(out.toByteArray());
                }
            }
            return null;
        } finally {
            zip.close();
        }
    }
}
