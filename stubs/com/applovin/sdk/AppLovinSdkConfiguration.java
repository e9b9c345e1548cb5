// Stand-in for the AppLovin MAX SDK (an ad service that is not rebuilt here); see README.
package com.applovin.sdk;

/**
 * This class has no getters, unlike the real one.
 */
public class AppLovinSdkConfiguration {
}
