package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    // SKELETON
    public String getEcpm() { return null; }
    public String getSdkName() { return null; }
    public String getCustomSdkName() { return null; }
    public String getSlotId() { return null; }
    public int getReqBiddingType() { return 0; }
}
