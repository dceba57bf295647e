/*
 * Persists the slot that AdsManager uses to alternate providers, stored as an int under
 * ad_manager_last_ad in the app's private preferences file named after the package.
 */
package com.evrarel.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsManagerSharedPreferences {

    private SharedPreferences sp;

    public AdsManagerSharedPreferences(Context context) {
        this.sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getAdManagerPosition() {
        // Returns 1 when nothing has been stored yet, so the first rotation starts with Facebook.
        return sp.getInt("ad_manager_last_ad", 1);
    }

    public void setAdManagerPosition(int adPosition) {
        SharedPreferences.Editor editor_ad_manager_position = sp.edit();
        editor_ad_manager_position.putInt("ad_manager_last_ad", adPosition);
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate read sees the new slot.
        editor_ad_manager_position.apply();
    }
}
