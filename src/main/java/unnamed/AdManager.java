package unnamed;

import android.app.Activity;

public class AdManager {
    // SKELETON
    public static AdManager getInstance() { return new AdManager(); }
    public boolean isInitialized() { return false; }
    public void init(Activity activity) {}
    public SplashAd loadSplashAd(Activity activity, String codeId, int width, int height, int timeout, SplashAdListener listener) { return null; }
    public FullScreenAdApi createFullScreenVideoAd(Activity activity, String slot, InterstitialListener listener) { return null; }
    public FullScreenAdApi createInterstitialAd(Activity activity, String slot, InterstitialListener listener) { return null; }
    public RewardVideoAd createRewardVideoAd(Activity activity, String slot, RewardVideoListener listener) { return null; }
}
