package com.qq.e.ads.interstitial2;

/**
 * Stand-in for the ad SDK's interstitial ad, which is not served here and is not rebuilt:
 * InterstitialAdListener only names the type.
 */
public class UnifiedInterstitialAD {
}
