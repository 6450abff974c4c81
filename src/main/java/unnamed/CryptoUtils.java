package unnamed;

public class CryptoUtils {
    // SKELETON
    public static String encrypt(String text, String key) { return null; }
    public static String decrypt(String text, String key) { return null; }
    public static String decrypt(String text) { return null; }
}
