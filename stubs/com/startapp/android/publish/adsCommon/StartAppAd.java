package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's ad: nothing is drawn; showAd prints one line naming the network.
 */
public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
        System.out.println("StartApp interstitial shown: " + context.getPackageName());
    }
}
