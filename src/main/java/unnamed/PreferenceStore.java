/*
 * Backs every KeyValueStore call with one private SharedPreferences file named sdk_config, opened
 * through SdkConfig's context when the store is built. Reads return the given default when a key
 * is absent. Each write opens its own editor and commits it at once, so a put, remove or clear is
 * on disk before the call returns, on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * KeyValueStore on the SharedPreferences of SdkConfig's context.
 */
public class PreferenceStore implements KeyValueStore {

    public static final String NAME = "sdk_config";

    public final SharedPreferences preferences;

    public PreferenceStore() {
        // SdkConfig must already hold a context when this runs; the file is opened once here and
        // reused by every later call.
        preferences = SdkConfig.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defValue) { return preferences.getString(key, defValue); }

    /**
     * commit blocks until the write finishes, and its boolean result is not read; the other
     * writers below follow the same pattern.
     */
    @Override
    public void putString(String key, String value) { preferences.edit().putString(key, value).commit(); }

    @Override
    public boolean getBoolean(String key, boolean defValue) { return preferences.getBoolean(key, defValue); }

    @Override
    public void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).commit(); }

    @Override
    public int getInt(String key, int defValue) { return preferences.getInt(key, defValue); }

    @Override
    public void putInt(String key, int value) { preferences.edit().putInt(key, value).commit(); }

    @Override
    public long getLong(String key, long defValue) { return preferences.getLong(key, defValue); }

    @Override
    public void putLong(String key, long value) { preferences.edit().putLong(key, value).commit(); }

    @Override
    public void remove(String key) { preferences.edit().remove(key).commit(); }

    @Override
    public void clear() { preferences.edit().clear().commit(); }
}
