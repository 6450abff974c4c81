/*
 * Stand-in for the ad SDK's rendered native (in-feed) ad: its view.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    private final TextView view;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
    }

    public View getExpressAdView() {
        return view;
    }
}
