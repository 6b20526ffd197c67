/*
 * Decrypts server payloads: the Base64 text is decoded, decrypted with the given key and IV, and
 * read as UTF-8.
 */
package api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The API's payload encryption: AES/CBC/PKCS5Padding, Base64 text. */
public class CryptoUtils {

    /** Decrypts a Base64 payload with the given key and IV; null when it cannot be decrypted. */
    public static String decrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the given strings. The key must come to 16, 24 or
            // 32 bytes and the IV to 16; otherwise init throws and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
