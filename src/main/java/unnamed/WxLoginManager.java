/*
 * Sends a WeChat auth request with scope snsapi_userinfo and keeps the caller's listener in a
 * static field, from which the answer's handler takes it exactly once through takeListener.
 */
package unnamed;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录: the request goes to WeChat, whose answer arrives at WXEntryActivity, which hands it
 * to the listener waiting here.
 */
public class WxLoginManager {

    /** The login waiting for WeChat's answer. */
    private static WxLoginListener pending;

    public static void login(Activity activity, WxLoginListener listener) {
        String appId = SdkConfig.getInstance().getWechatAppId();
        // A new API object is built and registered with the configured app id on each call; true
        // is the WeChat SDK's check-signature flag.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        // Stored before sendReq so the listener is waiting even if the answer is quick. A second
        // login before any answer replaces the first listener, which then never hears back.
        pending = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    /** The waiting listener, once: null when no login waits. */
    public static WxLoginListener takeListener() {
        // Clearing on take means a repeated or stray answer receives null, and the caller has to
        // ignore it.
        WxLoginListener listener = pending;
        pending = null;
        return listener;
    }
}
