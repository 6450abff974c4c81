/*
 * Starts the GroMore ad SDK and creates ads. Splash and rewarded ads are new objects on each call,
 * while full-screen video and interstitial both go through a per-slot cached InterstitialFullAd.
 * Splash loading starts the SDK if needed; the other factories do not check whether it has
 * started.
 */
package unnamed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告入口：启动广告 SDK，创建各类广告
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        // Ready means the SDK has finished starting; this check decides whether init runs in
        // loadSplashAd and AppActivity.showNative.
        return TTAdSdk.isSdkReady();
    }

    /** Starts the ad SDK with the GroMore app id. */
    public void init(Activity activity) {
        Logger.d(TAG, "init:" + SdkConfig.getInstance().getGromoreAppId());
        // The SDK receives the application context rather than the activity itself.
        TTAdSdk.init(activity.getApplicationContext(), new TTAdConfig.Builder()
                .appId(SdkConfig.getInstance().getGromoreAppId())
                .build());
    }

    /**
     * Starts loading a splash ad; the listener hears how it goes. The splash is the first ad of a
     * launch, so the SDK is started here if it is not yet.
     */
    public SplashAd loadSplashAd(Activity activity, String codeId, int width, int height, int timeout, SplashAdListener listener) {
        if (!isInitialized()) {
            init(activity);
        }
        SplashAd splashAd = new SplashAd();
        splashAd.load(activity, codeId, width, height, timeout, listener);
        return splashAd;
    }

    public FullScreenAdApi createFullScreenVideoAd(Activity activity, String slot, InterstitialListener listener) {
        // Takes the same path as createInterstitialAd: both types share one cache keyed by slot,
        // so the two calls with the same slot return the same object.
        return cachedAd(activity, slot, listener);
    }

    public FullScreenAdApi createInterstitialAd(Activity activity, String slot, InterstitialListener listener) {
        return cachedAd(activity, slot, listener);
    }

    /** A new rewarded video of the slot, loading; null for an empty slot. */
    public RewardVideoAd createRewardVideoAd(Activity activity, String slot, RewardVideoListener listener) {
        if (StringUtils.isEmpty(slot)) {
            return null;
        }
        // Unlike the cached types, each call builds and loads a new ad, so loads are not shared
        // between calls.
        RewardVideoAd ad = new RewardVideoAd(slot);
        ad.setListener(listener);
        ad.load(activity);
        return ad;
    }

    /** The cached ad of the slot with this listener, loading unless it is already; null for an empty slot. */
    private FullScreenAdApi cachedAd(Activity activity, String slot, InterstitialListener listener) {
        if (StringUtils.isEmpty(slot)) {
            return null;
        }
        // The ad comes from InterstitialFullAd's per-slot cache, so the context and listener set
        // here replace those of any earlier caller with the same slot.
        InterstitialFullAd ad = InterstitialFullAd.getInstance(slot);
        ad.setContext(activity);
        ad.setListener(listener);
        ad.loadIfNeeded();
        return ad;
    }
}
