/*
 * Wraps the AppLovin MAX mediation SDK for one interstitial unit, one rewarded unit and one
 * banner, and can attach Amazon bid results before the full-screen ads load. Init starts the SDK
 * from the current activity. Its completion callback builds the interstitial and rewarded ads,
 * which start loading at once and reload after each close and, with growing delays, after load
 * failures. Each show call stores an event key, and later revenue, click, close and failure
 * reports carry that key through AdEvent into LanvotecApplication tracking. Reward and close
 * results go to one-shot listeners held in LanvotecApplication, while CreateBanner and ClearBanner
 * keep a single banner in an overlay on the current activity.
 */
package com.lanvotec.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecConfig;
import com.lanvotec.sdk.OkApplication;
import com.lanvotec.sdk.R;
import com.lanvotec.sdk.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * The SDK handle, the full-screen ad objects and the banner view are instance fields. The reward
 * and close listeners, revenue totals and the last impression string are static members of
 * LanvotecApplication.
 */
public class AdapterMAX {
    public static String TAG = "AdapterMAX";
    /**
     * Assigned only in Init. The ad constructors and ShowMediationDebugger read it, so they need
     * Init to have got past its guards first.
     */
    public AppLovinSdk max;
    public boolean isIniting = false;
    /**
     * Becomes true only in the SDK init callback. InitInterstitialVideo, InitRewardVideo and
     * CreateBanner do nothing until then.
     */
    public boolean isInitSuccess = false;
    /**
     * Config kept from Init. The AppLovin unit ids and Amazon slot ids are read from it each time
     * an ad is built.
     */
    private LanvotecConfig entryData = null;
    private MaxAd impData_reward = null;
    private MaxAd impData_inters = null;
    private MaxAd impData_banner = null;
    private boolean isIntersLoading = false;
    /**
     * Revenue of the last loaded interstitial, paired with the price from
     * SetIntersVideoOtherPrice. Both are only logged when an interstitial is shown.
     */
    private double intersVideo_amount = 0.0;
    private double intersVideo_otherPrice = 0.0;
    private String lastLoss="";
    /**
     * Name from the last ShowInterstitialVideo call. All interstitial revenue, click, close,
     * display-fail and load-fail events are reported under it.
     */
    private String interEventKey = "";

    private boolean isRewardLoading = false;
    private double rewardVideo_amount = 0.0;
    private double rewardVideo_otherPrice = 0.0;
    private String lastRewardVideoLoss="";
    /**
     * Set by ShowRewardVideo and used for rewarded events. Banner revenue events in CreateBanner
     * also report under this key.
     */
    private String rewardEventKey = "";
    private MaxInterstitialAd mInterstitialAd;
    private MaxRewardedAd mRewardVideoAd;
    private MaxAdView banner = null;
    /**
     * Full-screen overlay that holds the banner. It is tied to the activity it was built on.
     */
    private FrameLayout bannerContainer=null;

    public void Init(final LanvotecConfig config) {
        // Without an AppLovin SDK key nothing starts, and both flags stay false, so a later call
        // that has a key can still proceed.
        if (TextUtils.isEmpty(config.applovin_sdk_key)) {
            return;
        }
        // isIniting is set once a call gets past these guards and is not cleared, so every later
        // Init call returns here.
        if (this.isIniting) {
            return;
        }
        if (this.isInitSuccess) {
            return;
        }
        final Activity cur_act = OkApplication.getCurrentActivity();
        // With no foreground activity, Init returns before isIniting is set, so the call can be
        // repeated later.
        if (cur_act == null) {
            return;
        }
        this.isIniting = true;

        this.entryData = config;
        AppLovinSdkSettings settings = new AppLovinSdkSettings(cur_act);

        // Amazon registration runs before AppLovinSdk.getInstance, and only when an Amazon app id
        // is configured. It tags the Amazon SDK for MAX mediation and turns on its testing and
        // logging.
        if (!TextUtils.isEmpty(this.entryData.amazon_app_id)) {
            AdRegistration.getInstance(this.entryData.amazon_app_id, cur_act);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0" });
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }

        // All settings below are applied before initializeSdk: verbose logging on and all ads
        // muted.
        max = AppLovinSdk.getInstance(config.applovin_sdk_key, settings, cur_act);
        max.getSettings().setCreativeDebuggerEnabled(false);
        max.getSettings().setVerboseLogging(true);
        max.getSettings().setMuted(true);
        max.setMediationProvider("max");

        // The callback sets isInitSuccess before it builds the ads, because both Init methods
        // return early while the flag is false. The open-ad load is then posted to the UI thread.
        max.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
                isInitSuccess = true;


                    InitInterstitialVideo(cur_act);

                InitRewardVideo(cur_act);

                ThreadUtils.runInUIThread(new Runnable() {

                    public void run() {
                        LanvotecApplication.LoadOpenAd();
                    }
                });
                Log.d(TAG, "onInitSuccess");
            }
        });

    }

    /**
     * Shorthand for events that have no error code. The ext field ends up empty.
     */
    private void AdEvent(String name,String zoneName, LanvotecApplication.EventValue value, MaxAd ad) {
        AdEvent(name, zoneName, value, ad, "");
    }

    /**
     * Builds one tracking query string. With an ad, ENTER also reports revenue, and RevenueEvent
     * is skipped for banners. The null-ad branch is reached only by LOADFAIL calls. Example: name
     * "stage", zone interstitial, CLICK from network "N" with revenue 0.002 gives
     * type=AD&name=stage&adt=interstitial&value=CLICK&cn=&srcnetwork=N&am=0.002&zone=interstitial&ext=.
     */
    private void AdEvent(String name,String zoneName, LanvotecApplication.EventValue value, MaxAd ad,String code) {
            // A null code becomes empty so that ext is never the text "null".
            if(code==null){
                code = "";
            }
            if (ad != null) {
                String networkName = ad.getNetworkName();
                double revenue = ad.getRevenue();
                if (value == LanvotecApplication.EventValue.ENTER) {
                    if (!zoneName.equals("banner")) {
                        LanvotecApplication.RevenueEvent(networkName, null, revenue, null,null);
                    }
                    // The format label goes with the per-impression revenue report, next to the ad
                    // unit id.
                    String format = ad.getFormat().getLabel();
                    LanvotecApplication.FirebaseAdRevEvent(revenue, networkName, null, ad.getAdUnitId(), "appLovin",format);
                }
                LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name="+name+"&adt=" +zoneName+ "&value=" + value.name() + "&cn=&srcnetwork=" + networkName + "&am=" + revenue + "&zone=" +zoneName + "&ext=" + code);
            } else {
                LanvotecApplication.EventActive("type=" + LanvotecApplication.EventType.AD.name() + "&name="+name+"&adt=" +zoneName+ "&value=" + value.name() + "&cn=" + "&srcnetwork=&am=&zone=&ext="+ code);//这里只有失败才用
            }
    }

    /**
     * Builds the single interstitial once, wires its listeners and starts loading. It returns
     * early before init succeeds, when the ad already exists, or when no interstitial unit id is
     * set. A null activity falls back to the current one.
     */
    public void InitInterstitialVideo(Activity activity) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitInterstitialVideo fail : sdk is not init.");
            return;
        }
        if (activity == null) {
            activity = OkApplication.getCurrentActivity();
        }
        if (mInterstitialAd != null) {
            return;
        }
        if (TextUtils.isEmpty(entryData.applovin_int)) {
            return;
        }
        mInterstitialAd = new MaxInterstitialAd(entryData.applovin_int, max, activity);
        // The format checks also cover banner and rewarded impressions, but only interstitial
        // revenue is added to LanvotecApplication.intersRev. impDataStr keeps the text of the last
        // paid impression.
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {

            @Override
            // Inters Video
            public void onAdRevenuePaid(final MaxAd ad)
            {
                String zoneName="";
                MaxAdFormat format = ad.getFormat();
                if (format == MaxAdFormat.BANNER) {
                    impData_banner = ad;
                    zoneName="banner";
                }
                if (format == MaxAdFormat.REWARDED) {
                    impData_reward = ad;
                    zoneName="rewarded_video";
                }
                if (format == MaxAdFormat.INTERSTITIAL) {
                    impData_inters = ad;
                    zoneName="interstitial";
                    LanvotecApplication.intersRev += ad.getRevenue();
                }
                LanvotecApplication.impDataStr = ad.toString();
                AdEvent(interEventKey,zoneName, LanvotecApplication.EventValue.ENTER, ad);
            }
        });
        mInterstitialAd.setListener(new MaxAdListener() {
            // Inters Video
            // -------------------------------------------------
            private int retryAttempt = 0;

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdLoaded Network: " + ad.getNetworkName());
                // A successful load resets the backoff, so the next failure waits 2 s again.
                retryAttempt = 0;
                isIntersLoading = false;
                intersVideo_amount = ad.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.d(TAG, "onInterstitialAdFailed adUnitId: " + adUnitId+" error:"+maxError.getCode());
                // Retries only while no ad is ready. Exactly the third failure in a row is
                // reported. Later failures keep retrying without further events until a load
                // succeeds and resets the counter.
                if (!mInterstitialAd.isReady()) {
                    retryAttempt++;
                    if (retryAttempt == 3) {
                        AdEvent(interEventKey,"interstitial", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(maxError.getCode()));
                    }
                    // The wait is 2^min(6, attempt) seconds: 2, 4, 8, 16, 32, then 64 s for the
                    // sixth and every later attempt.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    // new Handler() binds to the looper of the thread running this callback, so
                    // the retry runs on that thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Checks readiness again because another load, such as one started by
                            // InterstitialIsReady, may have succeeded during the wait.
                            if (!mInterstitialAd.isReady()) {
                                isIntersLoading = true;
                                mInterstitialAd.loadAd();
                            }
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdDisplayed Network: " + ad.getNetworkName());
                LanvotecApplication.isIntersShown = true;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdClosed Network: " + ad.getNetworkName());
                // A close reports PASS and starts the next load before notifying the caller. The
                // listener is cleared after firing, so it is called at most once.
                AdEvent(interEventKey,"interstitial", LanvotecApplication.EventValue.PASS, ad);
                isIntersLoading = true;
                mInterstitialAd.loadAd();

                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onInterstitialAdClicked Network: " + ad.getNetworkName());
                AdEvent(interEventKey,"interstitial", LanvotecApplication.EventValue.CLICK, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.d(TAG, "onInterstitialAdFailed Network: " + ad.getNetworkName() + " error:" + maxError.getCode());
                // A display failure also fires and clears the close listener, so a caller waiting
                // for the close is still told.
                AdEvent(interEventKey,"interstitial", LanvotecApplication.EventValue.FAIL, ad, String.valueOf(maxError.getCode()));
                if (LanvotecApplication.mInterstitialListener != null) {
                    LanvotecApplication.mInterstitialListener.onClosed();
                    LanvotecApplication.mInterstitialListener = null;
                }
            }
        });
        // With an Amazon interstitial slot, a bid request runs too. Its response or its error is
        // attached as a local extra parameter, and loadAd is called again so the next load carries
        // it. The plain loadAd below runs right away in either case.
        if (!TextUtils.isEmpty(entryData.amazon_inter_slot_id)) {
            DTBAdRequest adRequest = new DTBAdRequest();
            DTBAdSize[] adSize = { new DTBAdSize.DTBInterstitialAdSize(entryData.amazon_inter_slot_id) };
            adRequest.setSizes(adSize);
            adRequest.loadAd(new DTBAdCallback() {

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    mInterstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    mInterstitialAd.loadAd();
                }

                @Override
                public void onFailure(AdError error) {
                    mInterstitialAd.setLocalExtraParameter("amazon_ad_error", error);
                    mInterstitialAd.loadAd();
                }
            });
        }
        isIntersLoading = true;
        mInterstitialAd.loadAd();
    }

    /**
     * The stored price is only written to the log at show time and is reset to 0 after each show.
     */
    public void SetIntersVideoOtherPrice(double price) {
        Log.d(TAG, "SetIntersVideoOtherPrice: " + price);
        intersVideo_otherPrice = price;
    }

    /**
     * Returns false when the ad was never built. When the ad exists but is not ready, a load is
     * started, so polling this method also drives reloading.
     */
    public boolean InterstitialIsReady(boolean loadVideo) {
        boolean rs = false;
        if (mInterstitialAd != null) {
            rs = mInterstitialAd.isReady();
            if (!rs) {
                isIntersLoading = true;
                mInterstitialAd.loadAd();
            }
        }

        return rs;
    }

    /**
     * The key is stored before the readiness check, so the impression's revenue, click and close
     * events carry it. If no ad is ready, nothing is shown and a load has been started instead.
     */
    public void ShowInterstitialVideo(String eventKey, boolean sendWin) {
        interEventKey  = eventKey;
        if (InterstitialIsReady(sendWin)) {
            Log.d(TAG, "BidingWinMAX_" + intersVideo_amount + "_" + intersVideo_otherPrice);
            intersVideo_otherPrice = 0;
            mInterstitialAd.showAd();
        }
    }

    /**
     * Same pattern as the interstitial: one rewarded ad per adapter, built only after init
     * succeeds and only when a rewarded unit id is configured, then loaded at once.
     */
    public void InitRewardVideo(Activity activity) {
        if (!isInitSuccess) {
            Log.e(TAG, "InitRewardVideo fail : sdk is not init.");
            return;
        }
        if (activity == null) {
            activity = OkApplication.getCurrentActivity();
        }
        if (mRewardVideoAd != null) {
            return;
        }
        if (TextUtils.isEmpty(entryData.applovin_rew)) {
            return;
        }
        mRewardVideoAd = MaxRewardedAd.getInstance(entryData.applovin_rew, max, activity);
        mRewardVideoAd.setRevenueListener(new MaxAdRevenueListener() {

            @Override
            // Reward Video
            public void onAdRevenuePaid(final MaxAd ad)
            {
                String zoneName="";
                MaxAdFormat format = ad.getFormat();
                if (format == MaxAdFormat.BANNER) {
                    impData_banner = ad;
                    zoneName="banner";
                }
                if (format == MaxAdFormat.REWARDED) {
                    impData_reward = ad;
                    // Only rewarded impressions add to LanvotecApplication.rewardRev.
                    LanvotecApplication.rewardRev += ad.getRevenue();
                    zoneName="rewarded_video";
                }
                if (format == MaxAdFormat.INTERSTITIAL) {
                    impData_inters = ad;
                    zoneName="interstitial";
                }
                LanvotecApplication.impDataStr = ad.toString();
                AdEvent(rewardEventKey,zoneName, LanvotecApplication.EventValue.ENTER, ad);
            }
        });
        mRewardVideoAd.setListener(new MaxRewardedAdListener() {
            // Reward Video
            // -------------------------------------------------
            public long openTime = 0L;
            private int retryAttempt = 0;

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoStarted Network: " + ad.getNetworkName());
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoCompleted Network: " + ad.getNetworkName());
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                // Counts the reward and passes the MAX amount to the one-shot listener. Clearing
                // the listener keeps the close-time fallback from paying a second time.
                LanvotecApplication.rewardCount++;

                int amount = maxReward.getAmount();
                Log.d(TAG, "onReward Network: " + ad.getNetworkName());
                if (LanvotecApplication.mRewardListener != null) {
                    LanvotecApplication.mRewardListener.onReward(amount);
                    LanvotecApplication.mRewardListener = null;
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdLoaded Network: " + ad.getNetworkName());
                retryAttempt = 0;
                isRewardLoading = false;
                rewardVideo_amount = ad.getRevenue();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.d(TAG, "onRewardedVideoAdFailed adUnitId: " + adUnitId+" error:"+maxError.getCode());
                if (!mRewardVideoAd.isReady()) {
                    retryAttempt++;
                    if (retryAttempt == 3) {
                        AdEvent(rewardEventKey,"rewarded_video", LanvotecApplication.EventValue.LOADFAIL, null, String.valueOf(maxError.getCode()));
                    }
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!mRewardVideoAd.isReady()) {
                                isRewardLoading = true;
                                mRewardVideoAd.loadAd();
                            }
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onRewardAdDisplayed Network: " + ad.getNetworkName());
                openTime = System.currentTimeMillis();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdClosed Network: " + ad.getNetworkName());
                AdEvent(rewardEventKey,"rewarded_video", LanvotecApplication.EventValue.PASS, ad);
                isRewardLoading = true;
                mRewardVideoAd.loadAd();

                // Fallback for when onUserRewarded has not consumed the listener: an ad open for
                // at least 25000 ms pays 0.001. Example: shown at 1000000 ms and hidden at 1026000
                // ms gives 26000 ≥ 25000, so onReward(0.001) fires if the listener is still set.
                // Hidden at 1020000 ms, nothing fires.
                if (System.currentTimeMillis() - openTime >= (1000 * 25)) {
                    openTime = System.currentTimeMillis();
                    if (LanvotecApplication.mRewardListener != null) {
                        LanvotecApplication.mRewardListener.onReward(0.001D);
                        LanvotecApplication.mRewardListener = null;
                    }
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onRewardedVideoAdPlayClicked Network: " + ad.getNetworkName());
                AdEvent(rewardEventKey,"rewarded_video", LanvotecApplication.EventValue.CLICK, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.d(TAG, "onRewardedVideoAdPlayFailed Network: " + ad.getNetworkName()+" error:"+maxError.getCode());
                AdEvent(rewardEventKey,"rewarded_video", LanvotecApplication.EventValue.FAIL, ad, String.valueOf(maxError.getCode()));
                // A display failure reports FAIL with the code and reloads. The reward listener is
                // left set for a later show.
                mRewardVideoAd.loadAd();
            }
        });
        // Amazon video bid for the rewarded slot. Its response or error is attached the same way
        // as for the interstitial before loadAd is called again.
        if (!TextUtils.isEmpty(entryData.amazon_reward_slot_id)) {
            DTBAdRequest adRequest = new DTBAdRequest();
            DTBAdSize[] adSize = { new DTBAdSize.DTBVideo(-1, -1, entryData.amazon_reward_slot_id) };
            adRequest.setSizes(adSize);
            adRequest.loadAd(new DTBAdCallback() {

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    mRewardVideoAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    mRewardVideoAd.loadAd();
                }

                @Override
                public void onFailure(AdError error) {
                    mRewardVideoAd.setLocalExtraParameter("amazon_ad_error", error);
                    mRewardVideoAd.loadAd();
                }
            });
        }
        isRewardLoading = true;
        mRewardVideoAd.loadAd();
    }

    public void SetRewardVideoOtherPrice(double price) {
        Log.d(TAG, "SetRewardVideoOtherPrice: " + price);
        rewardVideo_otherPrice = price;
    }

    /**
     * Same contract as InterstitialIsReady: false when the ad was never built, and a load is
     * started whenever the ad is not ready.
     */
    public boolean RewardIsReady() {
        boolean rs = false;
        if (mRewardVideoAd != null) {
            rs = mRewardVideoAd.isReady();
            if (!rs) {
                isRewardLoading = true;
                mRewardVideoAd.loadAd();
            }
        }
        return rs;
    }

    /**
     * Stores the key used by rewarded events and by later banner revenue events, then shows only
     * when an ad is ready.
     */
    public void ShowRewardVideo(String eventKey) {
        rewardEventKey= eventKey;
        if(RewardIsReady()){
            Log.d(TAG, "RewBidingWinMAX_" + rewardVideo_amount + "_" + rewardVideo_otherPrice);
            rewardVideo_otherPrice=0;
            mRewardVideoAd.showAd();
        }
    }

    /**
     * Each call replaces the banner with a new view. The full-screen container is attached to the
     * current activity, and reused while that activity stays current. Height comes from the
     * banner_height dimension. The vertical margin goes at the bottom or the top, and the width
     * margin is always applied on the left.
     */
    public void CreateBanner(final int vBannerWidth,final int vBannerHeight,final boolean vBannerBottom, final int vHeightMargin, final int vWidthMargin) {

        final Activity cur_act = OkApplication.getCurrentActivity();

        if (cur_act == null || !isInitSuccess) {
            return;
        }
        if (TextUtils.isEmpty(entryData.applovin_ban)) {
            return;
        }
        // The previous banner is destroyed first, so at most one banner sits in the container.
        ClearBanner();
        final MaxAdView banner = new MaxAdView(entryData.applovin_ban, max, cur_act);

        // The height comes from resources, not from the arguments, and the banner always spans the
        // container's width.
        int adViewHeight = cur_act.getResources().getDimensionPixelSize(R.dimen.banner_height);
        banner.setBackgroundColor(cur_act.getResources().getColor(R.color.transparent));
        // Comparing the container's context with cur_act detects an activity change. A new
        // container is then added to the new activity, and the old one stays in the old activity's
        // views.
        if (bannerContainer == null || bannerContainer.getContext() != cur_act) {
            bannerContainer = new FrameLayout(cur_act);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cur_act.addContentView(bannerContainer, adParams);
        }

        // Example: bottom placement with vHeightMargin 50 and vWidthMargin 0 gives a full-width
        // strip 50 px above the bottom edge.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adViewHeight);
        if (vBannerBottom) {
            adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            adParams.bottomMargin = vHeightMargin;
            adParams.leftMargin = vWidthMargin;
        } else {
            adParams.gravity = Gravity.TOP | Gravity.CENTER;
            adParams.topMargin = vHeightMargin;
            adParams.leftMargin = vWidthMargin;
        }
        bannerContainer.addView(banner,adParams);

        // Banner revenue events are reported under rewardEventKey, the key from the last
        // ShowRewardVideo call.
        banner.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                MaxAdFormat format = ad.getFormat();
                if (format == MaxAdFormat.BANNER) {
                    impData_banner = ad;
                    LanvotecApplication.impDataStr = ad.toString();
                    AdEvent(rewardEventKey,"banner", LanvotecApplication.EventValue.ENTER, ad);
                }

            }
        });
        banner.setListener(new MaxAdViewAdListener(){
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner loaded.
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                // Banner displayed to user.
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Banner no longer displayed to user.
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                // Banner clicked.
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // A failed load stores the code and message in impDataStr and reports LOADFAIL
                // with them in the event name. Any exception while reporting is swallowed so the
                // callback always returns.
                if(error!=null){
                    try{
                        LanvotecApplication.impDataStr=" Banner FailedLoad Code "+error.getCode()+" " + error.getMessage();
                        Log.e(TAG, LanvotecApplication.impDataStr);
                        AdEvent("FailedLoad_"+error.getCode()+"_"+error.getMessage(),"banner", LanvotecApplication.EventValue.LOADFAIL, null);
                    }catch (Exception e){}
                }
                // Banner failed to load.
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Banner displayed failed.
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {

            }
        });
        // The field keeps the only banner, which ClearBanner destroys.
        this.banner = banner;
        // Loading starts only after both listeners are attached, so the first load's callbacks
        // reach them.
        this.banner.loadAd();
    }

    /**
     * Works only when both the banner and the container exist. The container stays attached, so
     * CreateBanner can reuse it on the same activity.
     */
    public void ClearBanner(){
        if(this.banner!=null && bannerContainer!=null){
            this.banner.destroy();
            this.banner = null;
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Uses the SDK handle, so Init must have assigned it first.
     */
    public void ShowMediationDebugger(){
        max.showMediationDebugger();
    }
}
