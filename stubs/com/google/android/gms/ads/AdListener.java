package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's listener: subclasses override what they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
