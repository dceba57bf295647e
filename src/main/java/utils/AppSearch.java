/*
 * Checks whether a package is installed by scanning the device's installed package list.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Clase para la búsqueda de aplicaciones instaladas.
 */

public class AppSearch {

    /**
     * Fetches the full package list again on every call, so AdUtils' per-ad loops repeat this
     * fetch. packageName must not be null, because equals is called on it.
     */
    public static boolean appIsInstalled(Context context, String packageName) {
        List<PackageInfo> listApps = context.getPackageManager().getInstalledPackages(0);
        boolean exists = false;
        if (listApps != null && listApps.size() > 0) {
            for (int i = 0; i < listApps.size() && !exists; i++) {
                if (packageName.equals(listApps.get(i).packageName)) {
                    exists = true;
                }
            }
        }
        return exists;
    }

}
