/*
 * Ad kinds, each carrying the short string key that storage uses in place of the name.
 */
package unnamed;

/**
 * 广告类型，key 用于存储
 */
public enum AdType {
    SPLASH("1"),
    FULL_SCREEN_VIDEO("2"),
    REWARDED_VIDEO("3"),
    INTERSTITIAL("4"),
    INTERSTITIALFULL("5"),
    NATIVE("6");

    public final String key;

    AdType(String key) {
        this.key = key;
    }

    public String getKey() { return key; }
}
