/*
 * Looks up ad unit ids per AdType from SdkConfig. getAdUnitId returns the id as it is and logs it
 * under the given name, while getSlotId returns the fallback when the id is empty.
 */
package unnamed;

/**
 * 广告位配置：每种广告的代码位 id 来自 SdkConfig
 */
public class AdConfig {

    private static final String TAG = "AdConfig";
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    /** The ad unit id of the type; name is how the logs call it. */
    public String getAdUnitId(AdType type, String name) {
        String id = SdkConfig.getInstance().getAdUnitId(type);
        Logger.d(TAG, name + ":" + id);
        return id;
    }

    /** The ad unit id of the type, fallback when none is set. */
    public String getSlotId(AdType type, String fallback) {
        String id = SdkConfig.getInstance().getAdUnitId(type);
        return StringUtils.isEmpty(id) ? fallback : id;
    }
}
