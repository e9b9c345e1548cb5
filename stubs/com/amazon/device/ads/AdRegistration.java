// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

import android.content.Context;

/** Holds the app id that bid requests need; the other settings change nothing in the stand-in. */
public class AdRegistration {
    static String appId;

    private AdRegistration() {
    }

    /**
     * This stub only stores the id, while Amazon's call also starts its SDK with the context.
     */
    public static AdRegistration getInstance(String appId, Context context) {
        AdRegistration.appId = appId;
        return new AdRegistration();
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static void enableTesting(boolean enabled) {
    }

    public static void enableLogging(boolean enabled) {
    }
}
