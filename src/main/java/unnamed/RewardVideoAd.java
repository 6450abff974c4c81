/*
 * Wraps one rewarded video from the openadsdk SDK. load requests an ad for codeId and keeps it,
 * and show attaches interaction callbacks and then plays it. Every SDK event is forwarded to the
 * RewardVideoListener, which has to be set before load because both load outcomes call it
 * directly. The show and close times and the shown ecpm are recorded, so the caller can read the
 * price and duration after close.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

/**
 * 激励视频广告：加载一次，展示一次
 */
public class RewardVideoAd {

    private static final String TAG = "RewardVideoAd";
    private final String codeId;
    private TTRewardVideoAd ad;
    private RewardVideoListener listener;
    private int scene;
    private String ecpm;
    private long showTime;
    private long closeTime;

    /**
     * Package-private, so instances are made within this package; the code id is fixed for the
     * object's life.
     */
    RewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    void load(Context context) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setOrientation(1).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, "code : " + code + " message:" + message);
                listener.onLoadFail();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // ad is never cleared after a show, so readiness is always asked again from the
                // SDK's mediation manager in isReady.
                ad = rewardVideoAd;
                listener.onLoadSucc();
            }
        });
    }

    public boolean isReady() {
        // False before any load succeeds, and also when the mediation layer reports the loaded ad
        // as not ready.
        return ad != null && ad.getMediationManager().isReady();
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a successful load first, because ad is used directly. The interaction listener is set
     * again on every show and replaces any earlier one.
     */
    public void show(Activity activity) {
        Logger.d(TAG, "show:" + codeId + " scene:" + scene);
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect
                // getDuration.
                showTime = SystemClock.elapsedRealtime();
                // The price is read only once the ad is visible, so getPrice returns null until
                // the first onAdShow.
                ecpm = ad.getMediationManager().getShowEcpm().getEcpm();
                listener.onShow();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only a valid reward reaches onReward; an invalid one is dropped whatever its
                // type or extra info.
                if (isRewardValid) {
                    listener.onReward();
                }
            }

            @Override
            public void onAdClose() {
                closeTime = SystemClock.elapsedRealtime();
                listener.onClose();
            }
        });
        ad.showRewardVideoAd(activity);
    }

    /** ecpm of the ad shown */
    public String getPrice() {
        return ecpm;
    }

    /** Seconds between show and close. */
    public long getDuration() {
        // Integer division truncates: a show at 1000 ms and a close at 30999 ms gives 29999 / 1000
        // = 29. Before both callbacks have run, the fields hold 0 or values from an earlier show.
        return (closeTime - showTime) / 1000;
    }

    /** The game's scene of this show, for the logs. */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return ad.getMediaExtraInfo();
    }
}
