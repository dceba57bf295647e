/*
 * Chooses which ad to show from the shared StaticData.mAdObjects list, skipping any ad whose
 * package is already installed according to AppSearch. getAd rotates through the list using a
 * position kept by GappSharedManager, so each call continues after the ad returned last time.
 * getAdList returns every ad not yet installed, in list order, and leaves the saved position
 * alone. getUrlAdQuality picks the image folder from the connection speed.
 */
package utils;

import android.content.Context;

import data.StaticData;

import java.util.ArrayList;

import objects.AdObject;

import preferences.GappSharedManager;

/**
 * Clase para la recuperación del siguiente anuncio a mostrar.
 */
public class AdUtils {

    /**
     * Returns null when the list is null or empty, or when every ad is installed. Example with
     * three ads and saved position 1: if index 1 is installed and index 2 is not, it returns index
     * 2 and saves 3.
     */
    public static AdObject getAd(Context context) {
        AdObject adObject = null;
        if (StaticData.mAdObjects != null && StaticData.mAdObjects.size() > 0) {
            GappSharedManager sharedManager = new GappSharedManager(context);
            int positionToCheck = sharedManager.getLastAdPosition();
            // The saved position can reach the list size (see the increment below), or exceed it
            // if the list shrank, so it wraps to 0.
            if (positionToCheck >= StaticData.mAdObjects.size()) {
                positionToCheck = 0;
            }
            boolean nextElementGiven = false;
            for (int i = positionToCheck; i < StaticData.mAdObjects.size() && !nextElementGiven; i++) {
                if (!AppSearch.appIsInstalled(context, StaticData.mAdObjects.get(i).getPackageName())) {
                    nextElementGiven = true;
                    positionToCheck = i;
                }
            }
            if (nextElementGiven) {
                adObject = StaticData.mAdObjects.get(positionToCheck);
                // Saving the next index makes the following call start after this ad.
                positionToCheck++;
                sharedManager.saveAdPosition(positionToCheck);
            } else {
                // Nothing was free from the saved position to the end, so the scan restarts at 0.
                // If any ad is free, the recursive call then finds it starting at 0, so it
                // recurses only once.
                sharedManager.saveAdPosition(0);
                boolean existAvailableAd = false;
                for (int i = 0; i < StaticData.mAdObjects.size() && !existAvailableAd; i++) {
                    if (!AppSearch.appIsInstalled(context, StaticData.mAdObjects.get(i).getPackageName())) {
                        existAvailableAd = true;
                    }
                }
                if (existAvailableAd) {
                    adObject = AdUtils.getAd(context);
                } else {
                    adObject = null;
                }
            }
        }
        return adObject;
    }

    /**
     * Returns null only when the list itself is null, and an empty list when every ad is
     * installed.
     */
    public static ArrayList<AdObject> getAdList(Context context) {
        ArrayList<AdObject> adObjects = null;
        if (StaticData.mAdObjects != null) {
            adObjects = new ArrayList<>();
            for (int i = 0; i < StaticData.mAdObjects.size(); i++) {
                if (!AppSearch.appIsInstalled(context, StaticData.mAdObjects.get(i).getPackageName())) {
                    adObjects.add(StaticData.mAdObjects.get(i));
                }
            }
        }
        return adObjects;
    }

    public static String getUrlAdQuality(Context context) {
        String url;
        boolean isFastConnection = GapNetworkUtils.isConnectionFast(context);
        if (isFastConnection) {
            // The same base URL serves both folders: "icon/" for fast connections and "icon-low/"
            // otherwise.
            url = StaticData.adsImagesUrl + "icon/";
        } else {
            url = StaticData.adsImagesUrl + "icon-low/";
        }
        return url;
    }

}
