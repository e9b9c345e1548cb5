// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final String slotId;

    DTBAdResponse(String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{slot=" + slotId + "}";
    }
}
