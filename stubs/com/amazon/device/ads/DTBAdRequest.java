// Stand-in for Amazon's bidding SDK (an ad service that is not rebuilt here); see README.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** A bid request: answered on the main looper, with a bid for the first size's slot. */
public class DTBAdRequest {
    private DTBAdSize[] sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Bids whenever an app id is set; Amazon's request asks its ad server.
            if (TextUtils.isEmpty(AdRegistration.appId)) {
                callback.onFailure(new AdError("no app id registered"));
            } else {
                callback.onSuccess(new DTBAdResponse(sizes[0].slotId));
            }
        });
    }
}
