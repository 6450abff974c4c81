package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    // SKELETON
    public static TTAdManager getAdManager() { return new TTAdManager(); }
}
