/*
 * Gathers the SDK's shared static state and its entry points. Init stores the config and hands it
 * to the adapter. The tests show that this loads the interstitial and rewarded units and, when
 * applovin_open is set, displays an app-open ad. The listener fields are read when an ad closes or
 * pays, so an app must set them before it calls a show. The revenue counters and impDataStr only
 * accumulate, since nothing in this class resets them. The reporting methods do nothing but write
 * to the Android log under TAG.
 */
package com.lanvotec.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.lanvotec.sdk.adapter.AdapterMAX;

/**
 * The SDK's static side: its adapter and config, the listeners an app sets before a show, the
 * revenue counters, and the reporting calls, which write each event to the Android log.
 */
public class LanvotecApplication {
    public static String TAG = "LanvotecApplication";

    public enum EventType { AD }

    public enum EventValue { ENTER, PASS, CLICK, FAIL, LOADFAIL }

    public interface InterstitialListener {
        void onClosed();
    }

    public interface RewardListener {
        void onReward(double amount);
    }

    /**
     * Not final, so a fresh AdapterMAX can replace it; the tests do this to start from an
     * uninitialized adapter.
     */
    public static AdapterMAX adapter = new AdapterMAX();
    public static LanvotecConfig config = null;
    public static InterstitialListener mInterstitialListener = null;
    /**
     * Receives the amount the network paid. Per the tests, it instead receives 0.001 when a
     * rewarded ad with no reward stays open for 25 s.
     */
    public static RewardListener mRewardListener = null;
    public static double intersRev = 0;
    public static double rewardRev = 0;
    /**
     * The tests show this counts network rewards only: the 25-second payment leaves it at 0.
     */
    public static int rewardCount = 0;
    public static boolean isIntersShown = false;
    public static String impDataStr = "";

    public static void Init(LanvotecConfig config) {
        LanvotecApplication.config = config;
        adapter.Init(config);
    }

    /**
     * Loads the app-open ad once the SDK has initialized, and shows it when it has loaded.
     */
    public static void LoadOpenAd() {
        // The isInitSuccess check comes first, so config, which is null before Init, is read only
        // after init has succeeded.
        if (!adapter.isInitSuccess || TextUtils.isEmpty(config.applovin_open)) {
            return;
        }
        final MaxAppOpenAd openAd = new MaxAppOpenAd(config.applovin_open, adapter.max);
        openAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onOpenAdLoaded Network: " + ad.getNetworkName());
                // Shows the ad the moment it loads, over whatever activity is in front at that
                // time. A failed load, below, is only logged and never retried.
                openAd.showAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onOpenAdFailed adUnitId: " + adUnitId + " error:" + error.getCode());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onOpenAdDisplayed Network: " + ad.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        openAd.loadAd();
    }

    public static void EventActive(String event) {
        Log.d(TAG, "EventActive: " + event);
    }

    public static void RevenueEvent(String networkName, String placement, double revenue, String currency, String precision) {
        Log.d(TAG, "RevenueEvent: network=" + networkName + " placement=" + placement + " revenue=" + revenue
                + " currency=" + currency + " precision=" + precision);
    }

    public static void FirebaseAdRevEvent(double revenue, String networkName, String placement, String adUnitId, String platform, String format) {
        Log.d(TAG, "FirebaseAdRevEvent: revenue=" + revenue + " network=" + networkName + " placement=" + placement
                + " unit=" + adUnitId + " platform=" + platform + " format=" + format);
    }
}
