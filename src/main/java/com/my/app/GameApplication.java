/*
 * Initialises SdkConfig with the application, reads the shipped properties into the shared
 * settings, then copies each setting into SdkConfig. That includes one unit id and one enabled
 * flag per AdType constant, under keys such as ad_unit_id.NAME and enabled_ad.NAME. Other code
 * reads these values through SdkConfig or through setting().
 */
package com.my.app;

import android.app.Application;

import com.my.sdk.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import unnamed.AdType;
import unnamed.Logger;
import unnamed.SdkConfig;

/**
 * Starts the app's state: SdkConfig's store, then the settings shipped in res/raw/settings.
 */
public class GameApplication extends Application {

    private static final String TAG = "GameApplication";

    /** res/raw/settings, read once at start */
    public static final Properties settings = new Properties();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig.getInstance().init(this);
        // The file is read as UTF-8. If reading fails, the error is only logged and every setting
        // below falls back to "".
        try (InputStream in = getResources().openRawResource(R.raw.settings)) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.d(TAG, "settings: " + e);
        }
        SdkConfig config = SdkConfig.getInstance();
        config.setChannelId(setting("channel_id"));
        config.setGatewayEnabled(Boolean.parseBoolean(setting("gateway")));
        // An absent or empty flag parses as false, so each feature stays off unless the file says
        // true.
        config.setAdEnabled(Boolean.parseBoolean(setting("enabled_ad")));
        for (AdType type : AdType.values()) {
            config.setAdUnitId(type, setting("ad_unit_id." + type.name()));
            config.setAdEnabledFor(type, Boolean.parseBoolean(setting("enabled_ad." + type.name())));
        }
        config.setReviewVideoEnabled(Boolean.parseBoolean(setting("enabled_review_video")));
        config.setUmengTrackEnabled(Boolean.parseBoolean(setting("enabled_umeng_track")));
        config.setDelayInitAppLogSdk(Boolean.parseBoolean(setting("enabled_delay_init_applog_sdk")));
        config.setGromoreAppId(setting("gromore_app_id"));
        config.setWechatAppId(setting("wechat_app_id"));
        config.setVivoAppId(setting("vivo_app_id"));
        config.setUmengAppKey(setting("umeng_app_key"));
        config.setUmengMessageSecret(setting("umeng_message_secret"));
        config.setUmengConfig(setting("umeng_config"));
        config.setAliyunAppKey(setting("aliyun_appkey"));
        config.setAppLogAppId(setting("app_log_app_id"));
        config.setMchAppId(setting("mch_app_id"));
        config.setAppCode(setting("app_code"));
        config.setPrivacyPolicy(setting("privacy_policy"));
        config.setUserAgreement(setting("user_agreement"));
    }

    /** A shipped setting, "" when absent. */
    public static String setting(String key) {
        // Never returns null, so callers can parse or pass the value without a null check.
        return settings.getProperty(key, "");
    }
}
