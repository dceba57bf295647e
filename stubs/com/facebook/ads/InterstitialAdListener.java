package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's interstitial listener, with the calls AdsManager
 * implements.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
