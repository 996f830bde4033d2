// Stand-in for AnyThink (TopOn) SDK class com.anythink.core.api.ATAdInfo: only the members this project calls.
package com.anythink.core.api;

public class ATAdInfo {

    private final String networkPlacementId;

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    /**
     * The network firm id, index and eCPM are fixed at 0 here, unlike the SDK, which reports the
     * serving ad source.
     */
    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getAdsourceIndex() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\"network_firm_id\":0,\"network_placement_id\":\"" + networkPlacementId + "\",\"adsource_index\":0,\"ecpm\":0}";
    }
}
