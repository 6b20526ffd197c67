/*
 * Closes any Closeable, skipping null and ignoring every exception the close throws.
 */
package app.device;

import java.io.Closeable;

/** Closes a stream quietly. */
public class StreamUtils {
    public static void close(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Exception ignore) {
        }
    }
}
