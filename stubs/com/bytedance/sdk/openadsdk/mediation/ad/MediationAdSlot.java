/*
 * Stand-in for the ad SDK's mediation settings of a request (taken and not used).
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {

    public static class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setBidNotify(boolean bidNotify) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
