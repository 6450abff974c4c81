/*
 * encode returns the 32-hex-digit MD5 of the key's UTF-8 bytes; if hashing fails, the key comes
 * back unchanged.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes a store key (MD5, hex), so the stored name does not show the raw key.
 */
public class KeyEncoder {

    public static String encode(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so a digest starting with 0x0f still gives 32
            // characters; BigInteger(1, …) keeps the value positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return key;
        }
    }
}
