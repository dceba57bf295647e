/*
 * Wraps three interstitial ad providers, AppNext, Facebook and EvraRel, behind static methods that
 * activities call at set moments. init must run first: it creates the AppNext and Facebook
 * interstitials, starts their loading, initialises EvraRel and can open the splash screen. Until
 * then the SDK fields are null and the show methods skip those providers. Each show method tries
 * providers in a fixed order and falls back when one has nothing ready. showAd alternates between
 * two orders using a slot stored in SharedPreferences, so the rotation survives restarts, and a
 * dismissed Facebook ad is loaded again for the next call.
 */
package com.evrarel.ads;

import android.app.Activity;
import android.content.Intent;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsManager {

    // SDK Adds
    private static Interstitial appNextSDK;
    /**
     * Holds the rotation slot; it is null until init, and showAd does nothing while it is null.
     */
    private static AdsManagerSharedPreferences sp;
    private static InterstitialAd facebookSDK;

    // TEST
    private static final boolean DEBUG_ADS = false;
    private static final String TEST_ID = "";

    /**
     * Each call replaces the static SDK objects with new ones bound to the given activity. Loading
     * is asynchronous, which is why every show method checks isAdLoaded instead of assuming an ad
     * is ready.
     */
    public static void init(Activity activity, String ad_id, String ad_category, String ad_maturity, String appnext_id, String facebook_id, boolean show_splash){

        //Create SharedPreferences
        sp = new AdsManagerSharedPreferences(activity);

        // AppNext SDK Stuff
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        // The ad's orientation follows the device, only static creatives are used, the back button
        // closes the ad, and it auto-plays with sound on.
        interstitialConfig.setOrientation("automatic");
        interstitialConfig.setCreativeType("static");
        interstitialConfig.setBackButtonCanClose(true);
        interstitialConfig.setAutoPlay(true);
        interstitialConfig.setMute(false);

        appNextSDK = new Interstitial(activity, (DEBUG_ADS ? TEST_ID : appnext_id), interstitialConfig);
        appNextSDK.loadAd();

        // Facebook SDK Stuff
        facebookSDK = new InterstitialAd(activity, (DEBUG_ADS ? TEST_ID : facebook_id));
        facebookSDK.loadAd();

        // EvraRel SDK Stuff
        EvraRel.init(activity, (DEBUG_ADS ? TEST_ID : ad_id), ad_category, ad_maturity, EvraRel.THEME_COLOR_STYLE_WHITE);

        //Show Splash Ad
        if (show_splash) {
            Intent intentSplash = new Intent(activity, SplashActivity.class);
            // resolveActivity returns null when no activity matches the intent, so the splash is
            // skipped instead of startActivity throwing ActivityNotFoundException.
            if (intentSplash.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intentSplash);
            }
        }
    }

    /**
     * Show the splash ad and finish the activity
     */
    public static void showSplashAd(Activity activity) {
        // A null activity skips everything, including finish.
        if (activity != null) {
            // Order: AppNext first, then EvraRel, then Facebook only when EvraRel reports it
            // showed nothing.
            if (appNextSDK != null && appNextSDK.isAdLoaded()) {
                // No callback is attached here, and the activity is finished right after showAd
                // returns.
                appNextSDK.showAd();
            } else {
                EvraRel.showInterstitial(activity, new EvraRel.CallbackResponse() {
                    @Override
                    public void onClose(boolean notShown) {
                        if (notShown && facebookSDK != null && facebookSDK.isAdLoaded()) {
                            facebookSDK.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Reloads after each dismissal so the next show call finds a
                                    // loaded Facebook ad; the listener is set anew each time an ad
                                    // is shown.
                                    facebookSDK.loadAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }
                            });
                            facebookSDK.show();
                        }
                    }
                });
            }

            // Finish Activity
            activity.finish();
        }
    }

    /**
     * Show EvraRel AD, falling back to AppNext SDK AD
     */
    public static void showBannerAd(Activity activity) {
        if (activity != null) {
            EvraRel.showInterstitial(activity, new EvraRel.CallbackResponse() {
                @Override
                public void onClose(boolean notShown) {
                    // AppNext is shown only when EvraRel showed nothing and AppNext has an ad
                    // ready. This method neither finishes the activity nor touches the rotation
                    // slot.
                    if (notShown && appNextSDK != null && appNextSDK.isAdLoaded()) {
                        appNextSDK.showAd();
                    }
                }
            });
        }
    }

    /**
     * Show Full Screen AD, alternating between providers on each call
     */
    public static void showAd(Activity activity) {
        // sp is set only by init, so without init no ad is shown and the slot is not changed.
        if (activity != null && sp != null) {
            // Slot 1 tries Facebook, then AppNext. Slot 2 tries EvraRel, then AppNext. Any other
            // stored value shows nothing and is never flipped.
            if (sp.getAdManagerPosition() == 1) {
                if (facebookSDK != null && facebookSDK.isAdLoaded()) {
                    facebookSDK.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            facebookSDK.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }
                    });
                    facebookSDK.show();
                } else if (appNextSDK != null && appNextSDK.isAdLoaded()) {
                    appNextSDK.showAd();
                }
            } else if (sp.getAdManagerPosition() == 2) {
                EvraRel.showInterstitial(activity, new EvraRel.CallbackResponse() {
                    @Override
                    public void onClose(boolean notShown) {
                        if (notShown && appNextSDK != null && appNextSDK.isAdLoaded()) {
                            appNextSDK.showAd();
                        }
                    }
                });
            }

            // Invert Last Ad Seen
            if (sp.getAdManagerPosition() == 1) {
                // The flip runs whether or not an ad was shown. With the slot at its default 1,
                // the first call tries Facebook then AppNext and stores 2; the next call tries
                // EvraRel then AppNext and stores 1 again.
                sp.setAdManagerPosition(2);
            } else if (sp.getAdManagerPosition() == 2) {
                sp.setAdManagerPosition(1);
            }
        }
    }

    /**
     * Show Facebook AD, falling back to AppNext SDK AD, and finish the activity
     */
    public static void showBackPressedAd(Activity activity) {
        if (activity != null) {
            // Facebook is tried first and AppNext second, and the activity is finished below
            // whether or not either ad showed.
            if (facebookSDK != null && facebookSDK.isAdLoaded()) {
                facebookSDK.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        facebookSDK.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });
                facebookSDK.show();
            } else if (appNextSDK != null && appNextSDK.isAdLoaded()) {
                appNextSDK.showAd();
            }

            // Finish Activity
            activity.finish();
        }
    }

    /**
     * Called onDestroy() Activity
     */
    public static void onDestroy() {
        // Facebook Destroy Interstitial SDK
        if (facebookSDK != null) {
            // The field still holds the destroyed object afterwards; only a new init call replaces
            // it.
            facebookSDK.destroy();
        }
    }

}
