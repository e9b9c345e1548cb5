// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/** A banner: the view that shows it, driven by a banner unit. */
public class MaxAdView extends View {
    private final MaxAdUnit unit;

    /**
     * The sdk argument is ignored here, while MAX ties the view to that SDK instance.
     */
    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
        unit = new MaxAdUnit(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        unit.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        unit.setRevenueListener(listener);
    }

    public void loadAd() {
        unit.loadAd();
    }

    public void destroy() {
        unit.destroy();
    }
}
