// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad unit: loads, shows and pays, answering on the main looper. Its static fields and calls are
 * the run's part: what the ad network answers and what the user on screen does.
 */
public class MaxAdUnit {
    /** Non-zero: every load fails with this error code. */
    public static int loadErrorCode;
    /** Non-zero: the next show fails with this error code. */
    public static int showErrorCode;
    public static double revenue;
    public static String networkName;
    /** What a rewarded ad pays; 0 withholds the reward. */
    public static int rewardAmount;
    /** The ad that was shown last and is not closed. */
    public static MaxAdUnit onScreen;

    static {
        reset();
    }

    public static void reset() {
        loadErrorCode = 0;
        showErrorCode = 0;
        // In this stub every ad reports this one revenue and network, while MAX reports each
        // impression's own values.
        revenue = 0.01;
        networkName = "AppLovin";
        rewardAmount = 10;
        onScreen = null;
    }

    /** The user clicks the ad on screen. */
    public static void click() {
        onScreen.listener.onAdClicked(onScreen.shown);
    }

    /** The user closes the ad on screen. */
    public static void close() {
        MaxAdUnit unit = onScreen;
        onScreen = null;
        unit.listener.onAdHidden(unit.shown);
    }

    /** The user expands, or collapses, the banner on screen. */
    public static void expandBanner(boolean expanded) {
        MaxAdViewAdListener banner = (MaxAdViewAdListener) onScreen.listener;
        if (expanded) {
            banner.onAdExpanded(onScreen.shown);
        } else {
            banner.onAdCollapsed(onScreen.shown);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> localExtras = new HashMap<>();
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MaxAd shown;
    private boolean destroyed;

    MaxAdUnit(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtras.put(key, value);
    }

    /** Each request carries the local extras; the log shows them. A banner shows once loaded. */
    public void loadAd() {
        Log.d("AppLovinSdk", "loadAd " + format.getLabel() + " " + adUnitId + " extras=" + localExtras);
        post(() -> {
            if (loadErrorCode != 0) {
                listener.onAdLoadFailed(adUnitId, new MaxError(loadErrorCode, "No fill"));
                return;
            }
            loaded = new MaxAd(networkName, revenue, format, adUnitId);
            listener.onAdLoaded(loaded);
            if (format == MaxAdFormat.BANNER) {
                showAd();
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        final MaxAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        post(() -> {
            if (showErrorCode != 0) {
                MaxError error = new MaxError(showErrorCode, "Display failed");
                showErrorCode = 0;
                listener.onAdDisplayFailed(ad, error);
                return;
            }
            shown = ad;
            onScreen = this;
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            // Here all three rewarded callbacks fire the moment the ad displays, whereas MAX calls
            // them as the video plays and completes.
            if (listener instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
                rewarded.onRewardedVideoStarted(ad);
                rewarded.onRewardedVideoCompleted(ad);
                if (rewardAmount > 0) {
                    rewarded.onUserRewarded(ad, new MaxReward(rewardAmount));
                }
            }
        });
    }

    /**
     * Only stops pending callbacks from running; MAX's destroy also releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    private void post(Runnable runnable) {
        handler.post(() -> {
            if (!destroyed) {
                runnable.run();
            }
        });
    }
}
