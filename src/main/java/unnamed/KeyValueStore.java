/*
 * Typed key-value storage; each getter returns defValue for a missing key. SdkConfig's store holds
 * permission states and the rating flag through it.
 */
package unnamed;

/**
 * key-value 存储
 */
public interface KeyValueStore {

    String getString(String key, String defValue);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void putInt(String key, int value);

    long getLong(String key, long defValue);

    void putLong(String key, long value);

    void remove(String key);

    void clear();
}
