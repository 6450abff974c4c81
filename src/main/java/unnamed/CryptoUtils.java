/*
 * Encrypts and decrypts protocol text with AES: the text is UTF-8 encoded, enciphered and then
 * Base64 encoded, and decrypt runs the same steps in reverse. The one-argument decrypt uses the
 * class key. Every crypto failure becomes an unchecked IllegalArgumentException.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encoding: AES/ECB/PKCS5Padding with a 16-byte key, UTF-8 text, Base64 (no line
 * breaks) ciphertext. The server uses the same scheme.
 */
public class CryptoUtils {

    /** 协议密钥 */
    private static final String KEY = "REPLACE_WITH_KEY";

    public static String encrypt(String text, String key) {
        byte[] data = aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Throws IllegalArgumentException for text that is not ciphertext of this key. */
    public static String decrypt(String text, String key) {
        // Bad Base64, a wrong key and broken padding all end in IllegalArgumentException, thrown
        // either by Base64.decode or by aes.
        return new String(aes(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String decrypt(String text) {
        return decrypt(text, KEY);
    }

    private static byte[] aes(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes become the AES key, so they must be 16, 24 or 32 bytes long;
            // any other length fails in init.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
