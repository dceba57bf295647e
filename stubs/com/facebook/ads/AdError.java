package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's error type, as InterstitialAdListener.onError receives it.
 */
public class AdError {
}
