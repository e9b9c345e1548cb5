/*
 * Checks AdapterMAX against the MaxAdUnit ad classes under Robolectric, mostly by counting lines
 * written to the Android log. Everything under test is static, so setUp resets the network's
 * statics, installs a fresh adapter, zeroes the counters and points the listeners at local fields,
 * all before an activity is resumed. Each test drives the main looper by hand: idle runs
 * everything already queued, while advance moves the clock so that delayed retries and timers fire
 * at exact times.
 */
package com.lanvotec.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdRegistration;
import com.applovin.mediation.ads.MaxAdUnit;
import com.lanvotec.sdk.LanvotecApplication;
import com.lanvotec.sdk.LanvotecConfig;
import com.lanvotec.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterMAXTest {
    private ActivityController<Activity> controller;
    private AdapterMAX adapter;
    /**
     * Every amount handed to the reward listener, in order; a paid show must add exactly one
     * entry.
     */
    private final List<Double> rewards = new ArrayList<>();
    private int closes;

    @Before
    public void setUp() {
        // Without this, error codes, the reward amount or the ad left on screen by an earlier test
        // would carry over.
        MaxAdUnit.reset();
        // Assigning both fields makes the test's handle the same object that the static entry
        // points use.
        LanvotecApplication.adapter = adapter = new AdapterMAX();
        LanvotecApplication.intersRev = 0;
        LanvotecApplication.rewardRev = 0;
        LanvotecApplication.rewardCount = 0;
        LanvotecApplication.impDataStr = "";
        LanvotecApplication.mInterstitialListener = () -> closes++;
        LanvotecApplication.mRewardListener = rewards::add;
        // Resumed last so that this activity is the current one when a test calls Init.
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and this check keeps it from being destroyed
        // a second time.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Leaves the open-ad and Amazon fields unset, so those parts stay off unless a test sets them.
     */
    private static LanvotecConfig config() {
        LanvotecConfig config = new LanvotecConfig();
        config.applovin_sdk_key = "key";
        config.applovin_int = "inter";
        config.applovin_rew = "rew";
        config.applovin_ban = "ban";
        return config;
    }

    private void start(LanvotecConfig config) {
        LanvotecApplication.Init(config);
        // Init posts its work, so idling here finishes init and the first loads before the test
        // continues.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock, running only delayed posts whose time has come; the tests use it to
     * hit retry delays to the millisecond.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * ShadowLog keeps every entry written during the test, so these counts are cumulative.
     */
    private static long logged(String part) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(part)).count();
    }

    @Test
    public void initLoadsBothUnitsAndShowsTheOpenAd() {
        LanvotecConfig config = config();
        config.applovin_open = "open";
        start(config);
        // Expects one line each: the init, the two unit loads, and the open ad, which shows
        // straight after it loads.
        assertEquals(1, logged("onInitSuccess"));
        assertEquals(1, logged("onInterstitialAdLoaded"));
        assertEquals(1, logged("onRewardedVideoAdLoaded"));
        assertEquals(1, logged("onOpenAdDisplayed"));
    }

    @Test
    public void initReturnsWithoutKeyActivityOrOnSecondCall() {
        // An empty key makes Init return early, so nothing is logged and a later Init on the same
        // adapter still works.
        LanvotecConfig noKey = config();
        noKey.applovin_sdk_key = "";
        start(noKey);
        assertEquals(0, logged("onInitSuccess"));

        start(config()); // no open-ad unit: no open ad
        // A second Init on an adapter that is already initialized is ignored: there is still one
        // init line and one interstitial load.
        start(config());
        assertEquals(1, logged("onInitSuccess"));
        assertEquals(1, logged("loadAd INTERSTITIAL"));
        assertEquals(0, logged("APP_OPEN"));

        // With its only activity destroyed, a new adapter's Init finds no activity and logs
        // nothing more, so the count stays at 1.
        controller.destroy();
        LanvotecApplication.adapter = new AdapterMAX();
        start(config());
        assertEquals(1, logged("onInitSuccess"));
    }

    @Test
    public void interstitialShownAndClosedReportsAndReloads() {
        start(config());
        // Can show at once because start's idle already completed the first load.
        adapter.ShowInterstitialVideo("level", true);
        idle();
        // placement=null means RevenueEvent received no placement for this show; 0.01 is the
        // network's default revenue, which also becomes intersRev.
        assertEquals(1, logged("RevenueEvent: network=AppLovin placement=null revenue=0.01"));
        assertEquals(1, logged("name=level&adt=interstitial&value=ENTER&cn=&srcnetwork=AppLovin&am=0.01"));
        assertEquals(0.01, LanvotecApplication.intersRev, 1e-9);
        assertTrue(LanvotecApplication.isIntersShown);

        // Clicks and then closes the ad on screen; the reload that follows the close completes in
        // the idle, which gives the second load line.
        MaxAdUnit.click();
        MaxAdUnit.close();
        idle();
        assertEquals(1, logged("adt=interstitial&value=CLICK"));
        assertEquals(1, logged("adt=interstitial&value=PASS"));
        assertEquals(1, closes);
        assertEquals(2, logged("onInterstitialAdLoaded"));
        assertTrue(adapter.InterstitialIsReady(false));
    }

    @Test
    public void showWhileNotReadyLoadsAndOtherPriceAppliesToOneShow() {
        // Every load fails with 204 from the start, so the show finds nothing ready.
        MaxAdUnit.loadErrorCode = 204;
        start(config());
        adapter.ShowInterstitialVideo("level", true);
        idle();
        // Two loads: one at init and one started by the show because nothing was ready. Idle does
        // not move the clock, so the 2-second retry has not fired yet.
        assertEquals(2, logged("loadAd INTERSTITIAL"));
        assertEquals(0, logged("BidingWinMAX"));
        assertEquals(0, logged("onInterstitialAdDisplayed"));

        MaxAdUnit.loadErrorCode = 0;
        // With errors cleared, the idle that follows completes a load, so this readiness check
        // starts one when the unit is not ready.
        adapter.InterstitialIsReady(false);
        idle();
        // The other price applies to one show only: this show logs BidingWinMAX_0.01_0.5 (the ad's
        // revenue against 0.5), and the show after the close logs _0.01_0.0.
        adapter.SetIntersVideoOtherPrice(0.5);
        adapter.ShowInterstitialVideo("level", true);
        idle();
        MaxAdUnit.close();
        idle();
        // Asserted with no idle, so this show's bidding line is written during the call itself.
        adapter.ShowInterstitialVideo("level", true);
        assertEquals(1, logged("BidingWinMAX_0.01_0.5"));
        assertEquals(1, logged("BidingWinMAX_0.01_0.0"));
    }

    @Test
    public void failedLoadsRetryWithDoublingDelayAndReportTheThirdFailureOnce() {
        LanvotecConfig config = config();
        // No rewarded unit, so only interstitial failures enter the counts.
        config.applovin_rew = null;
        MaxAdUnit.loadErrorCode = 204;
        start(config);
        // Retry delays in seconds, doubling from 2 up to a cap of 64 (2, 4, 8, 16, 32, then 64
        // twice). Each step checks that nothing fires 1 ms early and that exactly one failure
        // fires on time.
        for (long delay : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            long failures = logged("onInterstitialAdFailed adUnitId");
            advance(delay * 1000 - 1);
            assertEquals(failures, logged("onInterstitialAdFailed adUnitId"));
            advance(1);
            assertEquals(failures + 1, logged("onInterstitialAdFailed adUnitId"));
        }
        // Seven failures in this streak produce a single LOADFAIL report, carrying the error code
        // as ext.
        assertEquals(1, logged("adt=interstitial&value=LOADFAIL&cn=&srcnetwork=&am=&zone=&ext=204"));

        // A load starts the count again: the next streak retries after 2 s and reports again.
        MaxAdUnit.loadErrorCode = 0;
        // Errors are cleared and 64 s pass, so the pending retry succeeds and loads an ad.
        advance(64000);
        adapter.ShowInterstitialVideo("level", true);
        idle();
        MaxAdUnit.loadErrorCode = 204;
        MaxAdUnit.close();
        idle();
        // The reload after the close fails, then fails again after 2 s and after 4 s. That third
        // failure is a second LOADFAIL report, which shows that the successful load restarted both
        // the count and the delay.
        advance(2000);
        advance(4000);
        assertEquals(2, logged("value=LOADFAIL"));
    }

    @Test
    public void displayFailureReportsFail() {
        start(config());
        // The next show fails to display with 500. The adapter reports FAIL with zone=interstitial
        // and still calls the close listener once.
        MaxAdUnit.showErrorCode = 500;
        adapter.ShowInterstitialVideo("level", true);
        idle();
        assertEquals(1, logged("adt=interstitial&value=FAIL&cn=&srcnetwork=AppLovin&am=0.01&zone=interstitial&ext=500"));
        assertEquals(1, closes);

        MaxAdUnit.showErrorCode = 500;
        adapter.ShowRewardVideo("life");
        idle();
        assertEquals(1, logged("adt=rewarded_video&value=FAIL"));
        // The rewarded unit reports its display failure too and then reloads, which makes two load
        // lines and leaves the unit ready again.
        assertEquals(2, logged("onRewardedVideoAdLoaded"));
        assertTrue(adapter.RewardIsReady());
    }

    @Test
    public void rewardedShownPaysTheListenerOnce() {
        // The network pays 5 this time, instead of the default 10.
        MaxAdUnit.rewardAmount = 5;
        start(config());
        adapter.SetRewardVideoOtherPrice(0.3);
        adapter.ShowRewardVideo("life");
        idle();
        // Open for 30 s, past the 25-second mark, the ad still pays once: the network's 5, with no
        // extra 0.001.
        advance(30000);
        MaxAdUnit.close();
        idle();
        assertEquals(List.of(5.0), rewards);
        assertEquals(1, LanvotecApplication.rewardCount);
        // The single impression gives rewardRev 0.01, and RewBidingWinMAX_0.01_0.3 pairs that
        // revenue with the other price set above.
        assertEquals(0.01, LanvotecApplication.rewardRev, 1e-9);
        assertEquals(1, logged("RewBidingWinMAX_0.01_0.3"));
        assertEquals(1, logged("name=life&adt=rewarded_video&value=ENTER"));
        assertEquals(1, logged("adt=rewarded_video&value=PASS"));
        assertEquals(2, logged("onRewardedVideoAdLoaded"));
    }

    @Test
    public void rewardedOpenFor25SecondsWithoutRewardPaysOnce() {
        // The network withholds the reward, so any payment must come from the timer.
        MaxAdUnit.rewardAmount = 0;
        start(config());
        adapter.ShowRewardVideo("life");
        idle();
        // Closed after 24 999 ms, just under the 25 s threshold, so nothing is paid.
        advance(24999);
        MaxAdUnit.close();
        idle();
        assertEquals(List.of(), rewards);

        adapter.ShowRewardVideo("life");
        idle();
        // Exactly 25 000 ms reaches the threshold and pays 0.001 once, and rewardCount stays 0 for
        // this payment.
        advance(25000);
        MaxAdUnit.close();
        idle();
        assertEquals(List.of(0.001), rewards);
        assertEquals(0, LanvotecApplication.rewardCount);
    }

    @Test
    public void amazonBidOrErrorIsAttachedToTheUnit() {
        AdRegistration.getInstance(null, controller.get()); // as for an app with no Amazon app id
        LanvotecConfig config = config();
        config.amazon_inter_slot_id = "inter-slot";
        start(config);
        // A failed bid still lets the load go ahead, with the AdError placed in the unit's extras
        // under amazon_ad_error.
        assertEquals(1, logged("loadAd INTERSTITIAL inter extras={amazon_ad_error="));

        controller.destroy();
        controller = Robolectric.buildActivity(Activity.class).setup();
        // Needs a fresh activity and adapter, because the old adapter is already initialized and
        // the old activity is gone.
        LanvotecApplication.adapter = new AdapterMAX();
        config.amazon_app_id = "app";
        config.amazon_reward_slot_id = "rew-slot";
        start(config);
        // Once an app id is registered, each unit's request carries a DTBAdResponse for its own
        // slot.
        assertEquals(1, logged("loadAd INTERSTITIAL inter extras={amazon_ad_response=DTBAdResponse{slot=inter-slot}}"));
        assertEquals(1, logged("loadAd REWARDED rew extras={amazon_ad_response=DTBAdResponse{slot=rew-slot}}"));
    }

    @Test
    public void bannerIsPlacedInTheContainerAndCleared() {
        start(config());
        adapter.CreateBanner(320, 50, true, 12, 7);
        idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The banner's container is the last child added to the content view.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        // The height comes from R.dimen.banner_height, not from the 50 passed in; the margins are
        // 12 at the bottom and 7 on the left.
        assertEquals(controller.get().getResources().getDimensionPixelSize(R.dimen.banner_height), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        assertEquals(12, params.bottomMargin);
        assertEquals(7, params.leftMargin);
        assertEquals(1, logged("adt=banner&value=ENTER"));
        // A banner impression logs ENTER but writes no RevenueEvent line.
        assertEquals(0, logged("RevenueEvent"));

        adapter.ClearBanner();
        // ClearBanner empties the container at once, and the container stays in place for the next
        // banner.
        assertEquals(0, container.getChildCount());

        // With the bottom flag false, the next banner goes into the same container, pinned to the
        // top, with no idle needed.
        adapter.CreateBanner(320, 50, false, 12, 7);
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).gravity);
    }

    @Test
    public void bannerShowsOnTheActivityThatReplacedTheFirst() {
        start(config());
        adapter.CreateBanner(320, 50, true, 0, 0);
        controller.destroy();
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The second call puts its banner on the newly resumed activity, which ends up with
        // exactly one container holding one banner.
        adapter.CreateBanner(320, 50, true, 0, 0);
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(1, ((FrameLayout) content.getChildAt(0)).getChildCount());
    }

    @Test
    public void bannerLoadFailureIsReported() {
        start(config());
        // Set after start, so that only the banner load fails.
        MaxAdUnit.loadErrorCode = 204;
        adapter.CreateBanner(320, 50, true, 0, 0);
        idle();
        // Keeps the failure as " Banner FailedLoad Code <code> <message>", here with 204 and the
        // network's "No fill".
        assertEquals(" Banner FailedLoad Code 204 No fill", LanvotecApplication.impDataStr);
        assertEquals(1, logged("name=FailedLoad_204_No fill&adt=banner&value=LOADFAIL"));
    }

    @Test
    public void mediationDebuggerOpens() {
        start(config());
        adapter.ShowMediationDebugger();
        // Asserted with no idle, so the line is written during the call.
        assertEquals(1, logged("Mediation debugger shown"));
    }
}
