/*
 * Loads an open-screen ad for a code id at a requested image size with a load timeout, keeps it,
 * and later adds its view to a caller's container. Load failure, timeout and success go to the
 * SplashAdListener. Skip and time-over are wired on success before onLoadSucc, so close events
 * come only from ads that loaded. onShowFail is never called in this class.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 开屏广告：加载后放进容器展示
 */
public class SplashAd {

    private static final String TAG = "SplashAd";
    private TTSplashAd ad;

    /**
     * timeout is passed as the last argument of loadSplashAd, and onTimeout fires when no ad
     * arrives within it.
     */
    void load(Context context, String codeId, int width, int height, int timeout, final SplashAdListener listener) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(width, height).build();
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, "code : " + code + " message:" + message);
                listener.onLoadFail();
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                ad = splashAd;
                // Attached before onLoadSucc, so a caller that shows the ad at once already gets
                // skip and close.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        listener.onSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The countdown running out is reported as onClose.
                        listener.onClose();
                    }
                });
                listener.onLoadSucc();
            }
        }, timeout);
    }

    public boolean isReady() {
        // True from the first successful load on; ad is never cleared, so an ad that has been
        // shown still counts as ready.
        return ad != null;
    }

    /** Puts the ad's view in the container, where it plays. */
    public void show(ViewGroup container) {
        // Needs isReady first, because ad is used directly; addView throws if the splash view
        // already has a parent.
        container.addView(ad.getSplashView());
    }
}
