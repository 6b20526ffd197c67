/*
 * Hashes a seed to a lowercase 32-character hex string.
 */
package idgen;

import java.security.MessageDigest;

/** Pay keys for bought amulets: the MD5 hex of a seed. */
public class IdGenerator {

    public static String generate(String seed) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                // Masking gives 0–255, so byte -1 becomes "ff" and byte 10 becomes "0a"; 16 bytes
                // give 32 characters.
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            return seed;
        }
    }
}
