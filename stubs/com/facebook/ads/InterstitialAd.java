package com.facebook.ads;

/**
 * Stand-in for the ad service's interstitial ad, which is not served here. The app only declares
 * a field of this type, so the type alone is given.
 */
public class InterstitialAd {
}
