/*
 * Makes a new VivoSdk on every call when a vivo app id is configured and returns null otherwise,
 * so callers must check for null.
 */
package unnamed;

public class SdkProvider {

    /** A VivoSdk when the settings give a vivo app id, else null. */
    public static VivoSdk getVivoSdk() {
        return StringUtils.isEmpty(SdkConfig.getInstance().getVivoAppId()) ? null : new VivoSdk();
    }
}
