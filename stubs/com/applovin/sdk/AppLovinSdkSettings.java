// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.sdk;

import android.content.Context;

/** The stand-in has no creative debugger, verbose log or sound, so the settings change nothing. */
public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }

    public void setVerboseLogging(boolean enabled) {
    }

    public void setMuted(boolean muted) {
    }
}
