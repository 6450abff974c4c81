/*
 * Keeps whether the privacy agreement was accepted as the boolean privacy_agreed in SdkConfig's
 * store, reading false until setAgreed has written it; one shared instance serves all callers.
 */
package unnamed;

/**
 * 隐私协议同意状态，持久化
 */
public class PrivacyManager {

    public static final PrivacyManager instance = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return instance;
    }

    public boolean isAgreed() {
        return SdkConfig.getInstance().store.getBoolean("privacy_agreed", false);
    }

    public void setAgreed(boolean agreed) {
        SdkConfig.getInstance().store.putBoolean("privacy_agreed", agreed);
    }
}
