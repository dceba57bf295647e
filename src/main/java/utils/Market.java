/*
 * Opens the app store details page for a package through a market URI.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Clase para el acceso directo al market de apps.
 */
public class Market {

    public static void go(Activity activity, String packageName) {
        // Any failure to start the activity is swallowed, so the caller gets no signal.
        try {
            Uri marketLink = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketLink);
            activity.startActivity(intent);
        } catch (Exception ex) {

        }
    }

}
