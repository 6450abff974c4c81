package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationFullScreenManager {
    // SKELETON
    public boolean isReady() { return false; }
    public MediationAdEcpmInfo getShowEcpm() { return null; }
}
