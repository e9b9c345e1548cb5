/*
 * Runs a whole app session against the MaxAdUnit ad classes under Robolectric. Those classes
 * answer loads and shows by posting to the main looper, so each step that triggers an ad is
 * followed by idling that looper; without the idle nothing would load or display. MaxAdUnit.close
 * acts on whichever ad is on screen, so it must come only after an idle has displayed one.
 */
package com.lanvotec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.ads.MaxAdUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * An app's part: starts the SDK, shows an interstitial and a rewarded ad, creates and clears a
 * banner, and prints what the SDK logs. Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // A resumed activity must exist before Init; the tests show that Init logs no success
        // without one.
        Robolectric.buildActivity(Activity.class).setup();

        LanvotecConfig config = new LanvotecConfig();
        config.applovin_sdk_key = "example-sdk-key";
        config.applovin_int = "example-interstitial";
        config.applovin_rew = "example-rewarded";
        config.applovin_ban = "example-banner";
        config.applovin_open = "example-open";
        config.amazon_app_id = "example-amazon-app";
        config.amazon_inter_slot_id = "example-amazon-interstitial";
        config.amazon_reward_slot_id = "example-amazon-rewarded";
        LanvotecApplication.Init(config);
        // Runs the posted init, the two unit loads and the open ad, which displays because
        // applovin_open is set.
        shadowOf(Looper.getMainLooper()).idle();
        MaxAdUnit.close(); // the user closes the open ad

        // Set before the show, because the listener is called when the ad closes.
        LanvotecApplication.mInterstitialListener = () -> System.out.println("App: interstitial closed");
        LanvotecApplication.adapter.ShowInterstitialVideo("level_end", true);
        shadowOf(Looper.getMainLooper()).idle();
        // The close leads to the listener call and to a reload, and the next idle delivers both.
        MaxAdUnit.close();
        shadowOf(Looper.getMainLooper()).idle();

        LanvotecApplication.mRewardListener = amount -> System.out.println("App: rewarded " + amount);
        LanvotecApplication.adapter.ShowRewardVideo("extra_life");
        shadowOf(Looper.getMainLooper()).idle();
        MaxAdUnit.close();
        shadowOf(Looper.getMainLooper()).idle();

        // Per the tests, the last two arguments are the bottom and left margins, and the banner's
        // height comes from a resource rather than from the 50 passed here.
        LanvotecApplication.adapter.CreateBanner(320, 50, true, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes effect within the call itself: the tests see the container empty with no idle in
        // between.
        LanvotecApplication.adapter.ClearBanner();
    }
}
