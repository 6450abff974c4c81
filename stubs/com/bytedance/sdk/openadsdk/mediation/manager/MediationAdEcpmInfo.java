/*
 * Stand-in for the ad SDK's price of an ad shown: ecpm, the network that filled it, its slot.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {

    private final String ecpm;
    private final String slotId;

    public MediationAdEcpmInfo(String ecpm, String slotId) {
        this.ecpm = ecpm;
        this.slotId = slotId;
    }

    public String getEcpm() { return ecpm; }
    public String getSdkName() { return "stand-in"; }
    public String getCustomSdkName() { return ""; }
    public String getSlotId() { return slotId; }
    public int getReqBiddingType() { return 1; }
}
