package com.appnext.ads.interstitial;

import android.content.Context;

/**
 * Stand-in for the AppNext SDK's interstitial: nothing is drawn. loadAd makes it loaded, and
 * showAd prints one line naming the network and the placement id, then unloads it.
 */
public class Interstitial {

    private final String placementId;
    private boolean loaded;

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        System.out.println("AppNext interstitial shown: " + placementId);
        loaded = false;
    }
}
