/*
 * Process-wide static fields that carry the loaded ads, the publisher's settings, the country and
 * the current callback between EvraRel and the ad screens. They also hold a shared bitmap cache
 * created on first use.
 */
package data;

import android.graphics.Bitmap;

import com.evrarel.ads.EvraRel;

import java.util.ArrayList;
import java.util.HashMap;

import objects.AdObject;

public class StaticData {

    public static ArrayList<AdObject> mAdObjects;
    private static HashMap<String, Bitmap> bitmapHashMap;
    public static EvraRel.CallbackResponse callbackResponse;
    public static Integer verticalImageResource;
    public static Integer horizontalImageResource;
    public static String mDeveloperId;
    public static String mCountry;
    public static String mCategory;
    public static String mMaturity;
    public static String themeStyleColor;
    /**
     * These flags are the values passed to CallbackResponse.onClose, and they start out false.
     */
    public static boolean interstitialAdNotDisplayed;
    public static boolean listAdNotDisplayed;
    public static boolean customInterstitialAdNotDisplayed;
    // Base addresses of the ads service and of its icon folders; both end in a separator.
    public static String adsServiceUrl = "https://www.ads-service.example/";
    public static String adsImagesUrl = "https://www.adhost.example/assets/images/apps/";

    /**
     * Creates the map on first request, so callers never get null and all callers share one map.
     */
    public static HashMap<String, Bitmap> getBitmapHashMap() {

        if (bitmapHashMap == null) {
            bitmapHashMap = new HashMap<>();
        }
        return bitmapHashMap;

    }

}
