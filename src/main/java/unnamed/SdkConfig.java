/*
 * Singleton that holds the SDK's runtime state and its key-value settings, and builds device and
 * report strings from them. Most getters and setters go straight to the KeyValueStore created in
 * initStore, under fixed string keys; a few keys are first passed through KeyEncoder via hashKey.
 * Several values (oaid, androidId, deviceId, registerTime) are also cached in fields after their
 * first read. Other flags live only in memory (adShowing, pendingToken, the Activity references).
 * init must run before any store-backed method, and buildDeviceJson and buildReportSummary combine
 * stored values with DeviceInfo, AppInfo and RootChecker data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * SDK 全局配置和状态管理单例
 */
public class SdkConfig {

    /**
     * 需要记录状态的权限
     */
    public static final String[] requiredPermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    // ==================== 单例 ====================

    public static volatile SdkConfig instance;

    /**
     * Uses double-checked locking on the class object. The volatile field lets a thread that skips
     * the lock still see a fully constructed instance, and the second null check inside the lock
     * keeps two racing first callers from creating two instances.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public boolean isUnsupported() {
        return false;
    }

    // ==================== 核心字段 ====================

    public Context context;
    /**
     * Set by setAppVersion and returned unchanged by buildReportInfo; it is never read from or
     * written to the store.
     */
    public String appVersion;
    public boolean testMode;
    /**
     * Filled lazily by getSessionKey, or set directly by setSessionKey; it is held in memory only,
     * not in the store.
     */
    public String sessionKey;
    public Activity currentActivity;
    public Cocos2dxActivity cocosActivity;
    /**
     * In-memory copy of the value stored under the hashed "register_time" key, so later reads skip
     * the store.
     */
    public String registerTime;
    public String summaryText;
    public String activeTime;

    /** key-value 存储 */
    public KeyValueStore store;

    /** SDK 扩展数据 */
    public Map<String, Object> extras = new HashMap<>();

    // ==================== 初始化 ====================

    public void init(Context context) {
        // Must be called before any store-backed accessor, because store stays null until
        // initStore runs and those methods would throw NullPointerException. The context kept here
        // supplies the package name used by buildDeviceJson and buildReportSummary.
        this.context = context;
        this.initStore();
    }

    // ==================== 上下文 ====================

    public Context getContext() { return context; }
    public void setAppVersion(String version) { this.appVersion = version; }

    // ==================== 测试模式 ====================

    public void setTestMode(boolean enabled) { this.testMode = enabled; }
    public boolean isTestMode() { return testMode; }

    // ==================== Session ====================

    public String getSessionKey() {
        // The key is created on the first call and reused after that. Calling setSessionKey(null)
        // makes the next getSessionKey call generate a new one.
        if (sessionKey == null) {
            sessionKey = SessionIdProvider.generate();
        }
        return sessionKey;
    }

    public void setSessionKey(String key) { this.sessionKey = key; }

    // ==================== Activity ====================

    public void setCurrentActivity(Activity activity) { this.currentActivity = activity; }
    public Activity getCurrentActivity() { return currentActivity; }
    public void setCocosActivity(Cocos2dxActivity activity) { this.cocosActivity = activity; }
    public Cocos2dxActivity getCocosActivity() { return cocosActivity; }

    // ==================== Store ====================

    public void initStore() {
        // Each call replaces the store object. Field caches such as oaid, deviceId, androidId and
        // registerTime keep the values they already loaded.
        store = new PreferenceStore();
    }

    /**
     * Only the store is cleared. The field caches (registerTime, oaid, androidId, deviceId,
     * sessionKey) are left as they are, so their getters keep returning the old values until those
     * fields are reset.
     */
    public void clearStore() { store.clear(); }

    // ==================== 用户 ====================

    public String getUserId() { return store.getString("userId", null); }
    /**
     * userId defaults to null when unset, while nickname, headimgurl and openid below default to
     * "", so callers must null-check only this one.
     */
    public void setUserId(String value) { store.putString("userId", value); }

    public String getNickname() { return store.getString("nickname", ""); }
    public void setNickname(String value) { store.putString("nickname", value); }

    public String getHeadImgUrl() { return store.getString("headimgurl", ""); }
    public void setHeadImgUrl(String value) { store.putString("headimgurl", value); }

    public String getOpenId() { return store.getString("openid", ""); }
    public void setOpenId(String value) { store.putString("openid", value); }

    public String getPrivacyPolicy() { return store.getString("privacy_policy", null); }
    public void setPrivacyPolicy(String value) { store.putString("privacy_policy", value); }

    /**
     * The level is stored as a string. When it is missing the level is 1; for example, a stored
     * "7" gives 7.
     */
    public int getLevel() {
        String val = store.getString("level", null);
        if (val == null) {
            return 1;
        }
        // A stored value that is not an integer string makes Integer.valueOf throw
        // NumberFormatException out of this method.
        return Integer.valueOf(val);
    }

    public void setLevel(String level) { store.putString("level", level); }

    /**
     * Removes only the three profile keys, after which their getters return "". userId, level and
     * every other stored value stay in place.
     */
    public void clearLoginInfo() {
        store.remove("openid");
        store.remove("headimgurl");
        store.remove("nickname");
    }

    // ==================== 实名认证 ====================

    public boolean hasRealName() { return store.getBoolean("hasRealName", false); }
    public void setHasRealName(boolean value) { store.putBoolean("hasRealName", value); }

    public boolean isRegisterRealName() { return store.getBoolean("register_realname", false); }
    public void setRegisterRealName(boolean value) { store.putBoolean("register_realname", value); }

    /**
     * The first call with no stored value stamps the current time and writes it back, so later
     * calls return that same first-seen time.
     */
    public String getActiveTtl() {
        String val = store.getString("active_ttl", "");
        if (TextUtils.isEmpty(val)) {
            // Two-digit year format, so a time stamped at 09:05:03 on the 4th of March in 2024 is
            // stored as "24-03-04 09:05:03".
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            val = sdf.format(new Date());
            store.putString("active_ttl", val);
        }
        return val;
    }

    public int getUserState() { return store.getInt("UserState", 0); }
    public void setUserState(int state) { store.putInt("UserState", state); }

    /**
     * A non-null field is returned at once. Otherwise the value is read from the hashed key, with
     * the still-null field as the default; if nothing is stored it returns null and the next call
     * reads the store again.
     */
    public String getRegisterTime() {
        if (registerTime != null) return registerTime;
        String key = hashKey("register_time");
        registerTime = store.getString(key, registerTime);
        return registerTime;
    }

    /**
     * Updates the field cache and the store together, using the same hashed key the getter reads,
     * so the two always agree after a set.
     */
    public void setRegisterTime(String time) {
        this.registerTime = time;
        store.putString(hashKey("register_time"), time);
    }

    public int getRegisterTimes() { return store.getInt("register_times", 0); }

    /**
     * Read-modify-write with no locking: the stored count is read, one is added, and the result is
     * written back. Starting from nothing, the first call stores 1.
     */
    public void incrementRegisterTimes() { store.putInt("register_times", getRegisterTimes() + 1); }

    /**
     * A stored 0 means unset. The first call fixes a deadline two days ahead and stores it, and
     * later calls return that same deadline without moving it.
     */
    public long getInputEndTime() {
        long value = store.getLong("input_end_time", 0);
        if (value == 0) {
            // 1000 × 60 × 60 × 24 × 2 = 172,800,000 ms, which is 48 hours added to the current
            // epoch millis.
            value = 1000L * 60 * 60 * 24 * 2 + System.currentTimeMillis(); // 2天
            store.putLong("input_end_time", value);
        }
        return value;
    }

    // ==================== 渠道 ====================

    public String getChannelId() { return store.getString("channel_id", "main"); }
    public void setChannelId(String value) { store.putString("channel_id", value); }

    // ==================== AppLog ====================

    public boolean isFirstInitAppLog() { return store.getBoolean("first_init_app_log", true); }
    public void setFirstInitAppLog(boolean value) { store.putBoolean("first_init_app_log", value); }

    /**
     * Like first_init_app_log, this flag defaults to true until something stores false.
     */
    public boolean isDelayInitAppLogSdk() { return store.getBoolean("enabled_delay_init_applog_sdk", true); }
    public void setDelayInitAppLogSdk(boolean value) { store.putBoolean("enabled_delay_init_applog_sdk", value); }

    // ==================== 在线时长 ====================

    /** 今日在线时间（秒） */
    public int getTodayOnlineSeconds() {
        // The key carries the current day as formatted by DateFormats.DAY, so each day reads its
        // own counter, and it starts at 0 when the day changes.
        return store.getInt("TodayOnLineTimeSeconds" + DateFormats.DAY.format(new Date()), 0);
    }

    /**
     * Integer division drops partial minutes, so 119 seconds gives 1.
     */
    public int getTodayOnlineMinutes() { return getTodayOnlineSeconds() / 60; }

    /**
     * Adds exactly 1 to today's counter on each call, computing the key the same way as
     * getTodayOnlineSeconds so both use the same day's entry.
     */
    public void incrementTodayOnlineTime() {
        String key = "TodayOnLineTimeSeconds" + DateFormats.DAY.format(new Date());
        store.putInt(key, getTodayOnlineSeconds() + 1);
    }

    public int getAppMarkAd() { return store.getInt("app_mark_ad", 0); }

    /**
     * Same read-plus-one-and-write pattern as incrementRegisterTimes; the first call stores 1.
     */
    public void incrementAppMarkAd() { store.putInt("app_mark_ad", getAppMarkAd() + 1); }

    // ==================== 弹窗 ====================

    /** 弹窗类型 */
    public int getTxcDialogType() { return store.getInt("TxcDialogType", 0); }

    public void setTxcDialogType(int value) { store.putInt("TxcDialogType", value); }

    /** 跳过广告警告 */
    public int getSkipAdWarning() { return store.getInt("SkipAdWarning", 0); }

    public void setSkipAdWarning(int value) { store.putInt("SkipAdWarning", value); }

    public String getSkipAdText() { return store.getString("SkipAdTxt", ""); }

    public void setSkipAdText(String value) { store.putString("SkipAdTxt", value); }

    // ==================== 提现 ====================

    public void setShowWithdrawSuccessUi(boolean value) {
        // Write-only here; no getter for this key exists in this class.
        store.putBoolean("show_tixianchenggong_ui", value);
    }

    /**
     * Null, empty or unparseable text all give 0. For example, "12.5" gives 12.5 and "abc" gives
     * 0.
     */
    public double getAmount() {
        String amount = store.getString("amount", null);
        if (StringUtils.isEmpty(amount)) return 0;
        try {
            return Double.valueOf(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setAmount(String value) { store.putString("amount", value); }

    // ==================== 广告通用 ====================

    public boolean adShowing;

    /**
     * adShowing is held only in memory, so unlike ad_load below it returns to false whenever a new
     * SdkConfig instance is created.
     */
    public boolean isAdShowing() { return adShowing; }

    public void setAdShowing(boolean value) { adShowing = value; }

    public boolean isAdLoad() { return store.getBoolean("ad_load", false); }

    public void setAdLoad(boolean value) { store.putBoolean("ad_load", value); }

    // ==================== 广告按广告位 ====================

    public final String hashKey(String key) { return KeyEncoder.encode(key); }

    /**
     * Each ad type gets its own key built from adType.getKey(). An ad type that has never been set
     * counts as enabled.
     */
    public boolean isAdEnabledFor(AdType adType) {
        return store.getBoolean("enabled_ad_" + adType.getKey(), true);
    }

    public void setAdEnabledFor(AdType adType, boolean enabled) {
        store.putBoolean("enabled_ad_" + adType.getKey(), enabled);
    }

    /** 上次显示广告时间 */
    public long getLatestShowAdTime(AdType adType) {
        // The key goes through hashKey, so values written here can only be read back through the
        // same encoding. A type that has never been shown returns 0.
        return store.getLong(hashKey("latest_show_ad_" + adType.getKey()), 0L);
    }

    public void setLatestShowAdTime(AdType adType, long time) {
        store.putLong(hashKey("latest_show_ad_" + adType.getKey()), time);
    }

    public void setAdComplete(int value) { store.putInt("ad_complete", value); }

    /**
     * Negative stored values are reported as 0. Values above 0 come back unchanged.
     */
    public int getAdComplete() {
        int val = store.getInt("ad_complete", 0);
        return val > 0 ? val : 0;
    }

    /**
     * Builds on the clamped getter. From a stored 0, a decrement writes -1; the next read returns
     * 0, and a further decrement writes -1 again, so the count never drops below -1.
     */
    public void adjustAdComplete(boolean add) {
        if (add) {
            store.putInt("ad_complete", getAdComplete() + 1);
        } else {
            store.putInt("ad_complete", getAdComplete() - 1);
        }
    }

    /**
     * Keyed by adType.getKey(), and null when unset. The 2_1 and 2_2 variants below are keyed by
     * the enum constant name instead.
     */
    public String getAdUnitId(AdType adType) {
        return store.getString("_ad_unit_id_" + adType.getKey(), null);
    }

    public void setAdUnitId(AdType adType, String id) {
        store.putString("_ad_unit_id_" + adType.getKey(), id);
    }

    /** 广告 ID（2_1，按枚举名） */
    public String getAdUnitId2_1(AdType adType) {
        // Uses adType.name(), so renaming an enum constant changes the key and leaves the values
        // stored under the old name out of reach.
        return store.getString("ad_unit_id_2_1" + adType.name(), null);
    }

    public void setAdUnitId2_1(AdType adType, String id) {
        store.putString("ad_unit_id_2_1" + adType.name(), id);
    }

    /** 广告 ID（2_2，按枚举名） */
    public String getAdUnitId2_2(AdType adType) {
        return store.getString("ad_unit_id_2_2" + adType.name(), null);
    }

    public void setAdUnitId2_2(AdType adType, String id) {
        store.putString("ad_unit_id_2_2" + adType.name(), id);
    }

    /** 第二套广告 ID */
    public String getAdUnitId2(AdType adType) {
        // Second set of unit ids, keyed by getKey() with the "_ad_unit_id_2" prefix, and null when
        // unset.
        return store.getString("_ad_unit_id_2" + adType.getKey(), null);
    }

    public void setAdUnitId2(AdType adType, String id) {
        store.putString("_ad_unit_id_2" + adType.getKey(), id);
    }

    /** 本地广告计数 */
    public int getLocalAdCount(AdType adType) {
        // Per-type counter that starts at 0. incrementLocalAdCount adds one per call.
        return store.getInt("local_ad_count_" + adType.getKey(), 0);
    }

    public void incrementLocalAdCount(AdType adType) {
        store.putInt("local_ad_count_" + adType.getKey(), getLocalAdCount(adType) + 1);
    }

    // ==================== GroMore ====================

    public long getGmPolicyTimestamp() {
        // Returns 0 until updateGmPolicyTimestamp has stored the current epoch millis.
        return store.getLong("latest_gm_policy_timestamp", 0);
    }

    public void updateGmPolicyTimestamp() {
        store.putLong("latest_gm_policy_timestamp", System.currentTimeMillis());
    }

    // ==================== 平台配置 ====================

    public String getMchAppId() { return store.getString("mch_app_id", null); }
    public void setMchAppId(String value) { store.putString("mch_app_id", value); }

    /** 阿里云 AppKey */
    public String getAliyunAppKey() { return store.getString("aliyun_appkey", null); }
    public void setAliyunAppKey(String value) { store.putString("aliyun_appkey", value); }

    /** 阿里云设备 Token */
    public void setAliyunDeviceToken(String value) { store.putString("aliyun_device_token", value); }
    public String getAliyunDeviceToken() { return store.getString("aliyun_device_token", null); }

    /** Vivo AppId */
    public String getVivoAppId() { return store.getString("vivo_app_id", null); }
    public void setVivoAppId(String value) { store.putString("vivo_app_id", value); }

    /** Umeng 配置 JSON */
    public void setUmengConfig(String value) { store.putString("umeng_config", value); }

    /**
     * Falls back to "{}" when unset, so a caller can always parse the result as a JSON object.
     */
    public String getUmengConfig() {
        String val = store.getString("umeng_config", null);
        return val == null ? "{}" : val;
    }

    /** Umeng AppKey */
    public String getUmengAppKey() { return store.getString("umeng_app_key", null); }
    public void setUmengAppKey(String value) { store.putString("umeng_app_key", value); }

    /** Umeng Message Secret */
    public String getUmengMessageSecret() {
        return store.getString("umeng_message_secret", null);
    }

    public void setUmengMessageSecret(String value) {
        store.putString("umeng_message_secret", value);
    }

    /** Gromore AppId */
    public String getGromoreAppId() { return store.getString("gromore_app_id", null); }
    public void setGromoreAppId(String value) { store.putString("gromore_app_id", value); }

    /** Pangle AppId */
    public String getPangleAppId() { return store.getString("pangle_app_id", null); }
    public void setPangleAppId(String value) { store.putString("pangle_app_id", value); }

    /** 微信 */
    public String getWechatAppId() { return store.getString("wechat_app_id", null); }
    public void setWechatAppId(String value) { store.putString("wechat_app_id", value); }

    public String getWechatSecret() { return store.getString("wechat_secret", null); }
    public void setWechatSecret(String value) { store.putString("wechat_secret", value); }

    /** 用户协议 */
    public void setUserAgreement(String value) { store.putString("__user_agreement", value); }

    public String getUserAgreement() {
        return store.getString("__user_agreement", null);
    }

    public void setAppLogAppId(String value) { store.putString("app_log_app_id", value); }

    public String getAppLogAppId() { return store.getString("app_log_app_id", null); }

    public void setPangleSplashAdUnitId(String value) {
        store.putString("pangle_splash_local_ad_unit_id", value);
    }

    public String getPangleSplashAdUnitId() {
        return store.getString("pangle_splash_local_ad_unit_id", null);
    }

    public void setAppCode(String value) { store.putString("app_code", value); }

    public String getAppCode() { return store.getString("app_code", null); }

    /**
     * Delegates to getDeviceId as it is, so the result can still be null when no device id has
     * been stored.
     */
    public String getDeviceIdOrEmpty() {
        return this.getDeviceId();
    }

    public boolean isReviewVideoEnabled() {
        return store.getBoolean("enabled_review_video", false);
    }

    public void setReviewVideoEnabled(boolean value) {
        store.putBoolean("enabled_review_video", value);
    }

    public boolean isLogEnabled() { return store.getBoolean("enabled_log", false); }

    public void setLogEnabled(boolean value) { store.putBoolean("enabled_log", value); }

    public boolean isGatewayEnabled() { return store.getBoolean("gateway", false); }

    public void setGatewayEnabled(boolean value) { store.putBoolean("gateway", value); }

    /**
     * Defaults to true, and no setter for this key exists in this class.
     */
    public boolean isPddEnabled() { return store.getBoolean("enabled_pdd", true); }

    public boolean isUmengTrackEnabled() {
        return store.getBoolean("enabled_umeng_track", true);
    }

    public void setUmengTrackEnabled(boolean value) {
        store.putBoolean("enabled_umeng_track", value);
    }

    public boolean isAd10Enabled() { return store.getBoolean("enabled_ad_10", true); }

    public void setAd10Enabled(boolean value) { store.putBoolean("enabled_ad_10", value); }

    public boolean isAdEnabled() { return store.getBoolean("enabled_ad", true); }

    public void setAdEnabled(boolean value) { store.putBoolean("enabled_ad", value); }

    public boolean isShareEnabled() { return store.getBoolean("enabled_share", true); }

    public boolean isWebhookEnabled() { return store.getBoolean("enabled_webhook", true); }

    public void setWebhookEnabled(boolean value) { store.putBoolean("enabled_webhook", value); }

    /**
     * pendingToken lives only in memory and is never written to the store.
     */
    public String getPendingToken() { return pendingToken; }
    public String pendingToken;

    public void setPendingToken(String value) { pendingToken = value; }

    public String getOptionalToken() { return null; }

    public boolean isRewardV2Enabled() { return store.getBoolean("enabled_use_reward2", false); }

    public void setRewardV2Enabled(boolean value) { store.putBoolean("enabled_use_reward2", value); }

    public boolean isCsjAttributionEnabled() {
        return store.getBoolean("enabled_csj_attribution", false);
    }

    public void setCsjAttributionEnabled(boolean value) {
        store.putBoolean("enabled_csj_attribution", value);
    }

    public boolean isFirstCsjAttributionEnabled() {
        return store.getBoolean("enabled_first_csj_attribution", false);
    }

    public void setFirstCsjAttributionEnabled(boolean value) {
        store.putBoolean("enabled_first_csj_attribution", value);
    }

    public boolean isReview() { return store.getBoolean("review", false); }

    public void setReview(boolean value) { store.putBoolean("review", value); }

    public boolean isProtoUserAgreement() { return store.getBoolean("proto_user_agreement", false); }

    public void setUserAgreementAccepted(boolean value) {
        store.putBoolean("proto_user_agreement", value);
    }

    public boolean isControlEnabled() {
        // When ControlSwitch reports enabled, this returns true whatever the stored "control"
        // value is; the stored flag matters only when the switch is off.
        if (ControlSwitch.isEnabled()) return true;
        return store.getBoolean("control", false);
    }

    public void setControlEnabled(boolean value) { store.putBoolean("control", value); }

    public void setUseReward2Number(int value) {
        store.putInt("use_reward2_number", value);
    }

    public int getUseReward2Number() { return store.getInt("use_reward2_number", 0); }

    /**
     * Writes the store first, then the field cache, so getOaid returns the new value without
     * another store read.
     */
    public void setOaid(String value) { store.putString("oaid", value); oaid = value; }
    public String oaid;

    /**
     * After the first non-null read the field is used. If nothing is stored, the field stays null
     * and every call reads the store again.
     */
    public String getOaid() {
        if (oaid != null) return oaid;
        return oaid = store.getString("oaid", null);
    }

    public void setCode(int value) { store.putInt("code", value); }

    public int getCode() { return store.getInt("code", 0); }

    public String androidId;

    /**
     * Looks in three places in turn: the field, then the store, then DeviceInfo. A value taken
     * from DeviceInfo is written to the store, so later calls keep the first id they saw.
     */
    public String getAndroidId() {
        if (androidId != null) return androidId;
        if ((androidId = store.getString("android_id", null)) == null) {
            androidId = DeviceInfo.getInstance().getAndroidId();
            store.putString("android_id", androidId);
        }
        return androidId;
    }

    /**
     * Generated once as two random UUIDs joined by "-00-", 36 + 4 + 36 = 76 characters, and reused
     * from the store after that.
     */
    public String getUdid() {
        String udid = store.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString() + "-00-" + UUID.randomUUID().toString();
            store.putString("udid", udid);
        }
        return udid;
    }

    public void setDeviceId(String value) {
        deviceId = value;
        store.putString("device_id", value);
    }
    public String deviceId;

    /**
     * Same lazy caching as getOaid. It returns null until setDeviceId is called or a stored value
     * exists.
     */
    public String getDeviceId() {
        if (deviceId != null) return deviceId;
        return deviceId = store.getString("device_id", null);
    }

    public String getTdPmCode() {
        // Joins two stored ints, with -1 standing for a missing value; with neither stored the
        // result is "-1:-1".
        return store.getInt("tdcode", -1) + ":" + store.getInt("pmcode", -1);
    }

    /**
     * A null or empty list does nothing. Each listed key is set to int 0, and a key that appears
     * twice is simply written twice.
     */
    public void resetCounters(List<String> keys) {
        if (keys == null || keys.isEmpty()) return;
        for (String key : keys) {
            store.putInt(key, 0);
        }
    }

    /**
     * -1 means unset. The first call stores a value from 0 to 999, and every later call returns
     * that same value.
     */
    public int getRandomId() {
        int randomId = store.getInt("randomid", -1);
        if (randomId == -1) {
            randomId = new Random().nextInt(1000);
            store.putInt("randomid", randomId);
        }
        return randomId;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes are seen by every
     * later caller.
     */
    public Map<String, Object> getExtras() { return extras; }

    public int getAdCountLimit(AdType adType) { return 0; }

    public int getAdTimeoutMs(AdType adType) { return 3000; }

    public void onAdStatusChanged(int status) {}

    public boolean canShowAd(AdType adType) { return true; }
    public boolean canLoadAd(AdType adType) { return true; }

    /**
     * The first successful call builds four "1"/"0" flags (root, phone-state permission, emulator,
     * privacy agreed) and stores them. Later calls return that stored text even if the device
     * state has changed since.
     */
    public String getPrInfo() {
        try {
            String value = store.getString("prinfo", null);
            if (value != null) return value;
            // For example, a non-rooted real device with phone-state granted and privacy agreed
            // gives "0:1:0:1". Any exception while building the value returns "0" and stores
            // nothing.
            value = (RootChecker.isRoot() ? "1" : "0") + ":" +
                    (DeviceInfo.getInstance().isPhoneStateGranted() ? "1" : "0") + ":" +
                    (DeviceInfo.getInstance().isEmulator() ? "1" : "0") + ":" +
                    (PrivacyManager.getInstance().isAgreed() ? "1" : "0");
            store.putString("prinfo", value);
            return value;
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Appends one stored int per entry of requiredPermissions, in array order, with 0 when unset;
     * with nothing stored the result is "000".
     */
    public String getPermissionsState() {
        StringBuffer buffer = new StringBuffer();
        try {
            for (String permission : requiredPermissions) {
                // The permission string itself is used as the store key.
                buffer.append(store.getInt(permission, 0));
            }
        } catch (Exception e) {}
        return buffer.toString();
    }

    // ==================== 构建 JSON ====================

    public String buildDeviceJson() {
        // Collects identity, device and app fields into one JSON string. Any exception, including
        // a null context before init, makes the method return "" after printing the stack trace.
        JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put("is_root", RootChecker.isRoot());
            obj.put("imei", DeviceInfo.getInstance().getImei());
            obj.put("mac", DeviceInfo.getInstance().getMac());
            obj.put("is_emulator", DeviceInfo.getInstance().isEmulator());
            obj.put("channel", SdkConfig.getInstance().getChannelId());
            obj.put("carrier", DeviceInfo.getInstance().getCarrier());
            obj.put("net", NetworkType.getInstance().name());
            // Build.VERSION.SDK is the API level as a string, while SDK_INT on the next line gives
            // the same level as an int.
            obj.put("android_ver", Build.VERSION.SDK);
            obj.put("android_sdk", Build.VERSION.SDK_INT);
            obj.put("brand", DeviceInfo.getInstance().getBrand());
            obj.put("model", DeviceInfo.getInstance().getModel());
            obj.put("version_code", AppInfo.getInstance().getVersionCode());
            obj.put("version_name", AppInfo.getInstance().getVersionName());
            obj.put("package_name", SdkConfig.getInstance().getContext().getPackageName());
            obj.put("os", "android");
            obj.put("android_id", DeviceInfo.getInstance().getAndroidId());
            obj.put("permission", SdkConfig.getInstance().getPermissionsState());
            obj.put("oaid", SdkConfig.getInstance().getOaid());
            // nanoTime is a relative counter, not wall-clock time, so this value changes on every
            // call.
            obj.put("timer", System.nanoTime() + "");
            obj.put("phoneid", SdkConfig.getInstance().getUserId());
            // Appending "" turns a null value into the text "null" instead of leaving the JSON key
            // out.
            obj.put("udid", SdkConfig.getInstance().getUdid() + "");
            obj.put("tdid", SdkConfig.getInstance().getDeviceIdOrEmpty() + "");
            // Joins the two colon-separated strings, for example "0:1:0:1" and "-1:-1" give
            // "0:1:0:1:-1:-1".
            obj.put("report", SdkConfig.getInstance().getPrInfo() + ":" + SdkConfig.getInstance().getTdPmCode());
            obj.put("sdk_version", "2");
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns only appVersion, which is null until setAppVersion is called.
     */
    public String buildReportInfo() {
        return appVersion;
    }

    /**
     * Builds four bracketed groups separated by " | ": app and channel (channel "main" when
     * unset), device and flags, identifiers, then extra info. Any exception returns "".
     */
    public String buildReportSummary() {
        try {
            // Example shape: " | [pkg,100,sv=2,main,r=42,t=24-03-04 09:05:03] |
            // [brand,model,30,0:1:0:1,-1:-1] | [aid,mac,imei,oaid,udid,null,] | []". A null oaid
            // or device id shows as "null", and the trailing empty parts come from getEmptyExtra
            // and getExtraInfo.
            return " | [" +
                    SdkConfig.getInstance().getContext().getPackageName() + "," +
                    AppInfo.getInstance().getVersionCode() +
                    ",sv=2," +
                    SdkConfig.getInstance().getChannelId() + ",r=" +
                    getRandomId() + ",t=" +
                    getActiveTtl() +
                    "] | [" +
                    DeviceInfo.getInstance().getBrand() + "," +
                    DeviceInfo.getInstance().getModel() + "," +
                    Build.VERSION.SDK_INT + "," +
                    getPrInfo() + "," +
                    getTdPmCode() +
                    "] | [" +
                    DeviceInfo.getInstance().getAndroidId() + "," +
                    DeviceInfo.getInstance().getMac() + "," +
                    DeviceInfo.getInstance().getImei() + "," +
                    getOaid() + "," +
                    getUdid() + "," +
                    getDeviceIdOrEmpty() + "," +
                    getEmptyExtra() +
                    "] | [" + getExtraInfo() + "]";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" every time, which leaves the final bracket of buildReportSummary empty.
     */
    public final String getExtraInfo() { return ""; }

    public final String getEmptyExtra() { return ""; }
}
