// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

public class DTBAdSize {
    final String slotId;

    DTBAdSize(String slotId) {
        this.slotId = slotId;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotId) {
            super(slotId);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        /**
         * Width and height are ignored here, while Amazon's size keeps them.
         */
        public DTBVideo(int width, int height, String slotId) {
            super(slotId);
        }
    }
}
