/*
 * Stand-in for the ad SDK's mediation view of a full-screen video: ready until shown, then the
 * price of the ad shown.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationFullScreenManager {

    private final boolean ready;
    private final MediationAdEcpmInfo showEcpm;

    public MediationFullScreenManager(boolean ready, MediationAdEcpmInfo showEcpm) {
        this.ready = ready;
        this.showEcpm = showEcpm;
    }

    public boolean isReady() { return ready; }
    public MediationAdEcpmInfo getShowEcpm() { return showEcpm; }
}
