/*
 * Stand-in for the ad SDK's rewarded video: ready once loaded, shown once, played through its
 * callbacks on the main looper; watched to its end it is complete and gives the reward.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.Map;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdClose();
        void onVideoComplete();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private final MediationAdEcpmInfo ecpmInfo;
    private final Map<String, Object> mediaExtraInfo = TTAdSdk.mediaExtraInfo();
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(String codeId) {
        ecpmInfo = new MediationAdEcpmInfo(TTAdSdk.ecpm, codeId);
    }

    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager(!shown, shown ? ecpmInfo : null);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        shown = true;
        TTAdSdk.play(() -> listener.onAdShow(), () -> {
            if (!TTAdSdk.skip) {
                listener.onVideoComplete();
                listener.onRewardArrived(true, 0, new Bundle());
            }
            listener.onAdClose();
        });
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
