/*
 * Encrypts and decrypts UTF-8 text with javax.crypto AES, carrying the ciphertext as Base64
 * without line breaks. encrypt and decrypt mirror each other: each takes a transformation, a key
 * string and an input. The other public methods fill in a CBC/PKCS5 transformation and a fixed
 * key. Any failure is printed and returned as null rather than thrown.
 */
package oms.mmc.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    private static byte[] base64Decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    private static String base64Encode(byte[] bArr) {
        return Base64.encodeToString(bArr, Base64.NO_WRAP);
    }

    public static String decryptAes(String str) {
        return decrypt("AES/CBC/PKCS5Padding", "abcdefghijklmnop", str);
    }

    public static String decrypt(String str, String str2, String str3) {
        try {
            byte[] base64Decode = base64Decode(str3);
            // The key string's UTF-8 bytes serve as both the AES key and the IV. Under CBC the IV
            // must be 16 bytes, so the key must encode to exactly 16 bytes, or init fails and null
            // comes back.
            SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes(UTF8), "AES");
            Cipher instance = Cipher.getInstance(str);
            // 2 is Cipher.DECRYPT_MODE; a wrong key or altered input fails in init or doFinal and
            // ends in null.
            instance.init(2, secretKeySpec, new IvParameterSpec(str2.getBytes(UTF8)));
            return new String(instance.doFinal(base64Decode), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String encryptAes(String str) {
        return encrypt("AES/CBC/PKCS5Padding","abcdefghijklmnop", str);
    }

    public static String encryptWithMode(String transformation, String str) {
        return encrypt(transformation,"abcdefghijklmnop", str);
    }

    public static String encrypt(String str, String str2, String str3) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes(UTF8), "AES");
            Cipher instance = Cipher.getInstance(str);
            // 1 is Cipher.ENCRYPT_MODE; the result uses the same no-wrap Base64 flag that decrypt
            // reads back.
            instance.init(1, secretKeySpec, new IvParameterSpec(str2.getBytes(UTF8)));
            return base64Encode(instance.doFinal(str3.getBytes(UTF8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
