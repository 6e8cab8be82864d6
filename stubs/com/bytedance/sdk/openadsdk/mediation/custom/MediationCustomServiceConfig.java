// Stand-in for the mediation SDK's per-slot config of a custom adapter (outside code).
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;

    public MediationCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }
}
