// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.mediation;

/**
 * Holds the network name, revenue, format and ad unit id passed to the constructor and returns
 * them unchanged.
 */
public class MaxAd {
    private final String networkName;
    private final double revenue;
    private final MaxAdFormat format;
    private final String adUnitId;

    public MaxAd(String networkName, double revenue, MaxAdFormat format, String adUnitId) {
        this.networkName = networkName;
        this.revenue = revenue;
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getRevenue() {
        return revenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format.getLabel() + ", adUnitId=" + adUnitId + ", network=" + networkName + ", revenue=" + revenue + "}";
    }
}
