/*
 * Stores the ad settings and cached icons in one private SharedPreferences file named after the
 * app's package. Bitmaps are kept as Base64 strings under their own names. Ad position, ad type,
 * ad count, country and the data-collection flag live under fixed keys prefixed gap_. Every writer
 * uses apply, so later reads see the value at once while the disk write happens in the background.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import utils.BitmapUtils;

public class GappSharedManager {

    private SharedPreferences sp;

    public GappSharedManager(Context pContext) {

        sp = pContext.getSharedPreferences(pContext.getPackageName(), Context.MODE_PRIVATE);

    } // close the constructor GappSharedManager(...)

    public void putBitmap(String pBitmapName, Bitmap pBitmap) {

        // Convert the bitmap to base64
        String bitmapEncoded = BitmapUtils.encodeToBase64(pBitmap);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(pBitmapName, bitmapEncoded);
        editor.apply();

    } // close the method putBitmap(...)

    public Bitmap getBitmap(String pBitmapName) {

        // A missing key passes the default string to decodeBase64; GetAdsTask treats a null bitmap
        // from here as a cache miss and downloads the icon.
        String bitmapEncoded = sp.getString(pBitmapName, "");
        return BitmapUtils.decodeBase64(bitmapEncoded);

    } // close the method getBitmap(...)

    public int getLastAdPosition() {

        // Returns 0 when no position has been saved yet.
        return sp.getInt("gap_last_ad", 0);

    } // close the method getLastAdPosition(...)

    public void saveAdPosition(int pPosition) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gap_last_ad", pPosition);
        editor.apply();

    } // close the method saveAdPosition(...)

    public int getAdType() {

        return sp.getInt("gap_ad_type", 0);

    } // close the method getAdType(..)

    public void saveAdType(int pTypeAd) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gap_ad_type", pTypeAd);
        editor.apply();

    } // close the method saveAdType(..)

    public void saveAdSize(int pAdSize) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("gap_ad_size", pAdSize);
        editor.apply();
    }

    public String getCountry() {
        return sp.getString("gap_country", "");
    }

    public void setCountry(String country) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gap_country", country);
        editor.apply();
    }

    public boolean grantedCollectData() {
        // Defaults to true, so data collection counts as granted until setCollectData(false) is
        // stored.
        return sp.getBoolean("gap_collect_data", true);
    }

    public void setCollectData(boolean pValue) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gap_collect_data", pValue);
        editor.apply();
    }

} // close the class
