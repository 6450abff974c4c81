/*
 * Stand-in for the ad SDK's full-screen video (also the new-style interstitial): ready once
 * loaded, shown once, played through its callbacks on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import java.util.Map;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    private final MediationAdEcpmInfo ecpmInfo;
    private final Map<String, Object> mediaExtraInfo = TTAdSdk.mediaExtraInfo();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        ecpmInfo = new MediationAdEcpmInfo(TTAdSdk.ecpm, codeId);
    }

    public MediationFullScreenManager getMediationManager() {
        return new MediationFullScreenManager(!shown, shown ? ecpmInfo : null);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        shown = true;
        TTAdSdk.play(() -> listener.onAdShow(), () -> {
            if (TTAdSdk.skip) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
            }
            listener.onAdClose();
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
