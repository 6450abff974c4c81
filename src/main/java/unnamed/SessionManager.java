/*
 * Starts the push and analytics SDKs and copies their identifiers into SdkConfig. init3Sdk
 * registers push, whose success callback reads the device id, then starts Umeng and asks for the
 * OAID, which comes back in a later callback. Both values reach SdkConfig only when their
 * callbacks run, so readers can find them unset for a while. close hands the end of the session to
 * the game activity.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.cocos2dx.javascript.AppActivity;

/**
 * The push (Aliyun) and analytics (Umeng) SDKs and the game session.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** Starts push and analytics after the agreement; the device token and the OAID are stored as they arrive. */
    public void init3Sdk() {
        SdkConfig config = SdkConfig.getInstance();
        Context context = config.getContext();
        PushServiceFactory.init(context);
        PushServiceFactory.getCloudPushService().register(context, config.getAliyunAppKey(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is read only after registration succeeds; on failure only a log is
                // written, and the stored token stays as it was.
                initAliyunDeviceToken();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.d(TAG, "推送注册失败:" + errorCode + " " + errorMessage);
            }
        });
        // Umeng receives the app key, channel and message secret from SdkConfig, and starts
        // whether or not push registration has succeeded yet.
        UMConfigure.init(context, config.getUmengAppKey(), config.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE,
                config.getUmengMessageSecret());
        getUmengOaid();
    }

    /** Reads the push device id again into SdkConfig. */
    public void initAliyunDeviceToken() {
        SdkConfig.getInstance().setAliyunDeviceToken(PushServiceFactory.getCloudPushService().getDeviceId());
    }

    /** Reads the OAID again into SdkConfig. */
    public void getUmengOaid() {
        // Each call asks again and overwrites the OAID SdkConfig already holds with whatever the
        // callback delivers.
        UMConfigure.getOaid(SdkConfig.getInstance().getContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                SdkConfig.getInstance().setOaid(oaid);
            }
        });
    }

    /** Ends the game session: the same exit as AppActivity.exit. */
    public void close() {
        // Needs AppActivity.getInstance to return the running game activity.
        AppActivity.getInstance().exit();
    }
}
