/*
 * Thin wrapper over the vivo union SDK: init passes the configured vivo app id and a debug flag,
 * and login registers an account callback and then starts the login.
 */
package unnamed;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The vivo account login.
 */
public class VivoSdk {

    public void init(Activity activity, boolean debug) {
        VivoUnionSDK.initSdk(activity, SdkConfig.getInstance().getVivoAppId(), debug);
    }

    public void login(Activity activity, final VivoLoginListener listener) {
        // Registered before VivoUnionSDK.login so that it is in place when the result comes back;
        // the user name, open id and token are dropped, and only success or cancel reach the
        // listener.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                listener.onSuccess();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.onFailure();
            }
        });
        VivoUnionSDK.login(activity);
    }
}
