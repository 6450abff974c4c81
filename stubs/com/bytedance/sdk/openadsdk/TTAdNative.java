package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    // SKELETON
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {}
}
