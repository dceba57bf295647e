/*
 * Gets an uppercase country code from the SIM's ISO country, or from the default locale when the
 * SIM gives nothing usable.
 */
package utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Clase para la obtención del código del país.
 */

public class CountryCode {

    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getSimCountryIso();
        countryCode = cleanCountryCode(countryCode);
        // An empty SIM result, including null turned into "" by cleanCountryCode, falls back to
        // the locale.
        if (countryCode.isEmpty()) {
            // The locale country is uppercased before cleaning, so both branches return uppercase
            // text.
            countryCode = cleanCountryCode(Locale.getDefault().getCountry().toUpperCase());
        } else {
            countryCode = countryCode.toUpperCase();
        }
        return countryCode;
    }

    /**
     * Maps null to "". For comma-separated input, it keeps the first part that has at least two
     * characters: "x,us,fr" gives "us". If no part qualifies, as in "a,b", the whole string is
     * returned unchanged.
     */
    private static String cleanCountryCode(String country) {
        String realCountry;
        if (country == null || country.isEmpty()) {
            realCountry = "";
        } else {
            realCountry = country;
        }
        if (realCountry.contains(",")) {
            String[] array = realCountry.split(",");
            boolean exists = false;
            int existingCountry = 0;
            for (int i = 0; i < array.length && !exists; i++) {
                if (array[i].length() >= 2) {
                    exists = true;
                    existingCountry = i;
                }
            }
            if (exists) {
                realCountry = array[existingCountry];
            }
        }
        return realCountry;
    }

}
