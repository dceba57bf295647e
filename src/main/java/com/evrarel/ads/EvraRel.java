/*
 * Public entry point of the ad library. init saves the publisher's settings in StaticData,
 * resolves a country code and starts GetAdsTask to load ads. The show methods open the
 * interstitial, list or custom-image interstitial screen. They pass data to that screen only
 * through StaticData fields set just before startActivity. Callback variants store a
 * CallbackResponse that the opened screen can later use to report back. showRandomAd rotates the
 * three formats with a counter kept in GappSharedManager, while bannerDirectToStore skips any
 * screen and sends the user straight to one ad's store page.
 */
package com.evrarel.ads;

import activities.InterstitialActivity;
import activities.InterstitialCustomActivity;
import activities.ListActivity;

import android.app.Activity;
import android.content.Intent;

import data.StaticData;

import events.AlarmInstall;
import events.RegisterEvent;

import objects.AdObject;

import preferences.GappSharedManager;

import tasks.GetAdsTask;

import utils.AdUtils;
import utils.CountryCode;
import utils.Market;

public class EvraRel {

    // FILTERS
    public static final String NO_FILTER = "0"; // both applications and games
    public static final String APPLICATION = "1"; // applications only
    public static final String GAME = "2"; // games only
    /**
     * Maturity filter values; init falls back to MATURITY_LOW when the maturity is null.
     */
    public static final String MATURITY_LOW = "0";
    public static final String MATURITY_MEDIUM = "1";
    public static final String MATURITY_HIGH = "2";
    /**
     * Stored only in StaticData.themeStyleColor; unlike category and maturity, init applies no
     * default when it is null.
     */
    public static final String THEME_COLOR_STYLE_BLACK = "0"; //black theme
    public static final String THEME_COLOR_STYLE_WHITE = "1"; //white theme

    /**
     * The raw arguments, nulls included, go into StaticData, but the defaulted values go to load.
     * For example, init(a, "dev", null, null, t) leaves StaticData.mCategory null while the
     * request is made with "0" and "0".
     */
    public static void init(Activity activity, String developerId, String category, String maturity, String themeStyleColor) {

        StaticData.mDeveloperId = developerId;
        StaticData.mCategory = category;
        StaticData.mMaturity = maturity;
        StaticData.themeStyleColor = themeStyleColor;
        load(activity, developerId, (category != null) ? category : NO_FILTER, (maturity != null) ? maturity : MATURITY_LOW);

    }

    private static void load(Activity activity, String developer, String category, String maturity) {

        String countryCode;
        GappSharedManager sm = new GappSharedManager(activity);
        // With consent, a fresh country is detected and cached. Without it, the last cached value
        // is reused, so after the user opts out in AlertDialogPrivacy no new detection happens.
        if (sm.grantedCollectData()) {
            countryCode = CountryCode.getCountryCode(activity);
            sm.setCountry(countryCode);
        } else {
            countryCode = sm.getCountry();
        }
        // Saved before the task starts, so the country is already in StaticData while ads load.
        StaticData.mCountry = countryCode;
        new GetAdsTask(activity, developer, countryCode, category, maturity).load();

    }

    /**
     * Opens the interstitial screen; a null activity makes the call do nothing.
     */
    public static void showInterstitial(Activity activity) {

        if (activity != null) {
            activity.startActivity(new Intent(activity, InterstitialActivity.class));
            // Turning off the window transition makes the ad appear at once; it applies to the
            // startActivity call just before it.
            activity.overridePendingTransition(0, 0);
        }

    }

    public static void showInterstitial(Activity activity, CallbackResponse callbackResponse) {

        if (activity != null) {
            // Set before startActivity so the callback is already in StaticData when the new
            // screen is created.
            StaticData.callbackResponse = callbackResponse;
            activity.startActivity(new Intent(activity, InterstitialActivity.class));
            activity.overridePendingTransition(0, 0);
        } else if (StaticData.callbackResponse != null) {
            StaticData.callbackResponse.onClose(StaticData.interstitialAdNotDisplayed);
        }

    }

    /**
     * The two resource ids are the images for portrait and landscape layouts; unlike
     * showInterstitial, no transition override follows.
     */
    public static void showCustomInterstitial(Activity activity, Integer verticalResId, Integer horizontalResId) {

        if (activity != null) {
            StaticData.verticalImageResource = verticalResId;
            StaticData.horizontalImageResource = horizontalResId;
            activity.startActivity(new Intent(activity, InterstitialCustomActivity.class));
        }

    }

    public static void showCustomInterstitial(Activity activity, Integer verticalResId, Integer horizontalResId, CallbackResponse callbackResponse) {

        if (activity != null) {
            StaticData.callbackResponse = callbackResponse;
            StaticData.verticalImageResource = verticalResId;
            StaticData.horizontalImageResource = horizontalResId;
            activity.startActivity(new Intent(activity, InterstitialCustomActivity.class));
        } else if (StaticData.callbackResponse != null) {
            StaticData.callbackResponse.onClose(StaticData.customInterstitialAdNotDisplayed);
        }

    }

    public static void showList(Activity activity) {

        if (activity != null) {
            activity.startActivity(new Intent(activity, ListActivity.class));
        }

    }

    public static void showList(Activity activity, CallbackResponse callbackResponse) {

        if (activity != null) {
            StaticData.callbackResponse = callbackResponse;
            activity.startActivity(new Intent(activity, ListActivity.class));
        } else if (StaticData.callbackResponse != null) {
            StaticData.callbackResponse.onClose(StaticData.listAdNotDisplayed);
        }

    }

    /**
     * Takes one ad from AdUtils.getAd, opens its store page, records a click and starts an install
     * alarm; nothing happens when no ad is available.
     */
    public static void bannerDirectToStore(Activity activity) {

        if (activity != null) {
            AdObject mAdObject = AdUtils.getAd(activity);
            if (mAdObject != null) {
                // The type is set first so the click event and the alarm below both read "3"
                // through getAdType.
                mAdObject.setAdType("3");
                Market.go(activity, mAdObject.getPackageName());

                new RegisterEvent(activity).click(
                        mAdObject.getDeveloperId(),
                        mAdObject.getPlatform(),
                        mAdObject.getPackageName(),
                        mAdObject.getCountry(),
                        mAdObject.getAdType());

                // The alarm receives the same platform, package, country and type as the click
                // event above.
                new AlarmInstall(activity, 3001)
                        .startAlarm(
                                mAdObject.getPlatform(),
                                mAdObject.getPackageName(),
                                mAdObject.getCountry(),
                                mAdObject.getAdType());
            }
        }

    }

    /**
     * Alternating between interstitial, dynamic list and interstitial with your image.
     *
     * @param activity
     * @param verticalResId   - image resource identifier for the vertical layout
     * @param horizontalResId - image resource identifier for the horizontal layout
     */
    public static void showRandomAd(Activity activity, Integer verticalResId, Integer horizontalResId) {

        // Stored values 0, 1 and 2 select interstitial, list and custom image, and anything above
        // 2 resets to 0. For example, a stored 2 shows the custom image and saves 3; the next call
        // resets 3 to 0, shows the interstitial and saves 1.
        GappSharedManager sm = new GappSharedManager(activity);
        if (sm.getAdType() > 2)
            sm.saveAdType(0);

        switch (sm.getAdType()) {

            case 0:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, InterstitialActivity.class));
                }
                break;
            case 1:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, ListActivity.class));
                }
                break;
            case 2:
                if (activity != null) {
                    StaticData.verticalImageResource = verticalResId;
                    StaticData.horizontalImageResource = horizontalResId;
                    activity.startActivity(new Intent(activity, InterstitialCustomActivity.class));
                }
                break;
            // Only a stored value below 0 reaches this branch, because the reset above catches
            // values over 2.
            default:
                if (activity != null) {
                    activity.startActivity(new Intent(activity, InterstitialActivity.class));
                }
                break;

        }

        // The counter advances even when activity is null and nothing was shown, so a skipped call
        // still moves the rotation on.
        sm.saveAdType(sm.getAdType() + 1);

    }

    /**
     * Same rotation as the overload above, with the callback stored in StaticData before each
     * launch.
     */
    public static void showRandomAd(Activity activity, Integer verticalResId, Integer horizontalResId, CallbackResponse callbackResponse) {

        GappSharedManager sm = new GappSharedManager(activity);
        if (sm.getAdType() > 2)
            sm.saveAdType(0);

        switch (sm.getAdType()) {

            case 0:
                if (activity != null) {
                    StaticData.callbackResponse = callbackResponse;
                    activity.startActivity(new Intent(activity, InterstitialActivity.class));
                } else if (StaticData.callbackResponse != null) {
                    StaticData.callbackResponse.onClose(StaticData.interstitialAdNotDisplayed);
                }
                break;
            case 1:
                if (activity != null) {
                    StaticData.callbackResponse = callbackResponse;
                    activity.startActivity(new Intent(activity, ListActivity.class));
                } else if (StaticData.callbackResponse != null) {
                    StaticData.callbackResponse.onClose(StaticData.listAdNotDisplayed);
                }
                break;
            case 2:
                if (activity != null) {
                    StaticData.callbackResponse = callbackResponse;
                    StaticData.verticalImageResource = verticalResId;
                    StaticData.horizontalImageResource = horizontalResId;
                    activity.startActivity(new Intent(activity, InterstitialCustomActivity.class));
                } else if (StaticData.callbackResponse != null) {
                    StaticData.callbackResponse.onClose(StaticData.customInterstitialAdNotDisplayed);
                }
                break;
            default:
                if (activity != null) {
                    StaticData.callbackResponse = callbackResponse;
                    activity.startActivity(new Intent(activity, InterstitialActivity.class));
                } else if (StaticData.callbackResponse != null) {
                    StaticData.callbackResponse.onClose(StaticData.interstitialAdNotDisplayed);
                }
                break;

        }

        sm.saveAdType(sm.getAdType() + 1);

    }

    /**
     * onClose receives one of StaticData's NotDisplayed flags, matching the format that was
     * chosen.
     */
    public interface CallbackResponse {
        void onClose(boolean adNotDisplayed);
    }

}
