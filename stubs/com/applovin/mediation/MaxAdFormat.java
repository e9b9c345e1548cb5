// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, INTERSTITIAL, REWARDED, APP_OPEN;

    public String getLabel() {
        return name();
    }
}
