package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import java.util.Map;

public class TTFullScreenVideoAd {
    // SKELETON
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }
    public MediationFullScreenManager getMediationManager() { return null; }
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {}
    public void showFullScreenVideoAd(Activity activity) {}
    public Map<String, Object> getMediaExtraInfo() { return null; }
}
