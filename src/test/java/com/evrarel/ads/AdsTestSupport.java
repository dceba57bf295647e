package com.evrarel.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adsservice.AdsServiceStandIn;
import data.StaticData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the ads-service stand-in with the data in stubs/, points the module at it and resets the
 * module's shared state; helpers to wait on the main looper and to read what a run did.
 */
public class AdsTestSupport {

    public static AdsServiceStandIn startService() throws Exception {
        StaticData.mAdObjects = null;
        StaticData.getBitmapHashMap().clear();
        StaticData.callbackResponse = null;
        StaticData.themeStyleColor = null;
        StaticData.interstitialAdNotDisplayed = false;
        StaticData.customInterstitialAdNotDisplayed = false;
        StaticData.listAdNotDisplayed = false;
        AdsServiceStandIn service = new AdsServiceStandIn(0, new File("stubs/adsservice/ads.json"),
                new File("stubs/adsservice/icons"));
        StaticData.adsServiceUrl = service.url();
        StaticData.adsImagesUrl = service.imagesUrl();
        return service;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the events recorded by the stand-in whose key_code is kind, and returns them. */
    public static List<Map<String, String>> events(AdsServiceStandIn service, String kind, int count)
            throws InterruptedException {
        waitFor(() -> service.events().stream().filter(e -> kind.equals(e.get("key_code"))).count() >= count);
        return service.events().stream().filter(e -> kind.equals(e.get("key_code"))).toList();
    }

    /** The class name of the next activity that activity started, or null. */
    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** What the ad-network stand-ins print while action runs. */
    public static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
