/*
 * Hex-encodes the MD5 of a byte array with two lowercase digits per byte, so the result is always
 * 32 characters.
 */
package security;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex MD5 of bytes, used as a check value of stored blobs. */
public class Digest {

    public static String hash(byte[] data) throws IOException {
        if (data == null) {
            // Null is reported as an IOException, the same exception type used for a missing
            // algorithm.
            throw new IOException("no data to hash");
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Negative bytes print unsigned: -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
