/*
 * Stand-in for the ad SDK's loader: each load is answered on the main looper, a loaded ad for a
 * non-empty code id once the SDK is started, an error otherwise (or no answer, see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.getCodeId());
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getCodeId())));
    }

    /** Without an answer within timeout ms, onTimeout. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (!answer(slot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context)))) {
            new Handler(Looper.getMainLooper()).postDelayed(listener::onTimeout, timeout);
        }
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context))));
    }

    /** Posts the answer to the load; false when none comes. */
    private boolean answer(AdSlot slot, ErrorListener error, Runnable loaded) {
        final String codeId = slot.getCodeId();
        TTAdSdk.loads.add(String.valueOf(codeId));
        if (TTAdSdk.noAnswer.contains(codeId)) {
            return false;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (!TTAdSdk.isSdkReady()) {
            main.post(() -> error.onError(40000, "sdk not started"));
        } else if (codeId == null || codeId.isEmpty() || TTAdSdk.noFill.contains(codeId)) {
            main.post(() -> error.onError(20001, "no ad for code id '" + codeId + "'"));
        } else {
            main.post(loaded);
        }
        return true;
    }
}
