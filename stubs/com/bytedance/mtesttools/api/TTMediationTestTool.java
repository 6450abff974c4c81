/*
 * Stand-in for the ad SDK's mediation test tool: instead of its screens, a dialog with the state of
 * the ad SDK (started, app id, loads asked for).
 */
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTMediationTestTool {

    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    public static void launchTestTools(final Activity activity, ImageCallBack callBack) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("广告测试工具")
                .setMessage("started: " + TTAdSdk.isSdkReady() + "\nloads: " + TTAdSdk.loads)
                .setPositiveButton("确定", null)
                .show());
    }
}
