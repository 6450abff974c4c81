package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    // SKELETON
    public TTAdNative createAdNative(Context context) { return new TTAdNative(); }
}
