/*
 * Stand-in for the ad SDK's splash ad: its view, once put on screen, plays on the main looper and
 * ends skipped or with its countdown over.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdSkip();
        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                TTAdSdk.play(() -> { }, () -> {
                    if (TTAdSdk.skip) {
                        listener.onAdSkip();
                    } else {
                        listener.onAdTimeOver();
                    }
                });
            }
        };
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
