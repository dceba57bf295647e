/*
 * Settings are stored but never read; in AppNext they shape the shown ad.
 */
package com.appnext.ads.interstitial;

/**
 * Stand-in for the AppNext SDK's interstitial settings: it only keeps what AdsManager sets.
 */
public class InterstitialConfig {

    private String orientation;
    private String creativeType;
    private boolean backButtonCanClose;
    private boolean autoPlay;
    private boolean mute;

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
