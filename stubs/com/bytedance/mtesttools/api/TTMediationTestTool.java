package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.widget.ImageView;

public class TTMediationTestTool {
    // SKELETON
    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }
    public static void launchTestTools(Activity activity, ImageCallBack callBack) {}
}
