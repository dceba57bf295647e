/*
 * Robolectric tests of the bundled ads module, driven through the app's MainActivity. They cover
 * loading ads from a local ads service, choosing the country, the interstitial,
 * custom-interstitial, list and banner screens, random rotation, install alarms and their
 * receiver, the privacy dialog, AdUtils rotation and the order in which AdsManager fills its
 * slots. host starts MainActivity and waits for the load, open launches the screen the host has
 * just started, and events reads the impression, click and install requests the service received.
 * closes records the boolean each close callback reports: true when a screen closed at once for
 * lack of ads, false after a shown ad was closed.
 */
package com.evrarel.ads;

import static com.evrarel.ads.AdsTestSupport.events;
import static com.evrarel.ads.AdsTestSupport.nextStarted;
import static com.evrarel.ads.AdsTestSupport.printed;
import static com.evrarel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import activities.InterstitialActivity;
import activities.InterstitialCustomActivity;
import activities.ListActivity;
import adsservice.AdsServiceStandIn;
import cat.llolladevelopers.inteligencetest.Views.MainActivity;
import data.StaticData;
import events.AlarmInstall;
import events.InstallAppBroadcastReceiver;
import preferences.GappSharedManager;
import utils.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {

    private AdsServiceStandIn service;
    private Context context;
    private final List<Boolean> closes = new ArrayList<>();
    /**
     * Adds each close result to closes, so tests can assert both the order and the values of
     * callbacks.
     */
    private final EvraRel.CallbackResponse callback = closes::add;

    @Before
    public void startService() throws Exception {
        service = AdsTestSupport.startService();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /**
     * Registers the package with the shadow package manager, so the ads module treats that app as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The app's start, which loads the ads from the stand-in; its splash intent is consumed. */
    private MainActivity host(int ads) throws Exception {
        // Each call builds a new MainActivity, so calling it twice reruns init and the ad load.
        // ads is the number of ads expected once installed apps are filtered out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> StaticData.mAdObjects != null && StaticData.getBitmapHashMap().size() == ads);
        assertEquals(SplashActivity.class.getName(), nextStarted(main));
        return main;
    }

    private <T extends Activity> T open(Activity host, Class<T> screen) {
        // Launches the screen with the host's own intent, so the screen sees whatever extras the
        // ads module put in it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertStoreAndAlarm(Activity activity, String packageName, int alarm) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + packageName, store.getDataString());
        assertTrue(new AlarmInstall(context, alarm).alarmExist());
    }

    @Test
    public void loadKeepsAdsNotInstalledCachesIconsAndCountsThem() throws Exception {
        // With notes installed, only two of the service's three ads are kept, so host waits for 2
        // icons.
        install("com.example.notes");
        // A SIM country value of "a,es" must come out as ES, both on each ad and in the
        // preferences.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("a,es");
        host(2);

        assertEquals(2, StaticData.mAdObjects.size());
        assertEquals("com.example.puzzles", StaticData.mAdObjects.get(0).getPackageName());
        assertEquals("com.example.weather", StaticData.mAdObjects.get(1).getPackageName());
        assertEquals("ES", StaticData.mAdObjects.get(0).getCountry());
        assertEquals("dev-001", StaticData.mAdObjects.get(0).getDeveloperId());
        GappSharedManager preferences = new GappSharedManager(context);
        assertNotNull(preferences.getBitmap("puzzles.png"));
        // There is no notes.png because the ad for the installed app was dropped before its icon
        // was cached.
        assertNull(preferences.getBitmap("notes.png"));
        // gap_ad_size, in the preferences file named after the package, holds the number of ads
        // kept.
        assertEquals(2, context.getSharedPreferences(context.getPackageName(), 0).getInt("gap_ad_size", 0));
        assertEquals("ES", preferences.getCountry());
    }

    @Test
    public void countryComesFromLocaleWithoutSimAndFromPreferencesWithoutConsent() throws Exception {
        // With no SIM country set, the country falls back to the default locale, CA here.
        Locale.setDefault(Locale.CANADA);
        host(3);
        assertEquals("CA", StaticData.mCountry);

        GappSharedManager preferences = new GappSharedManager(context);
        // With consent to collect data turned off, the stored country FR takes precedence over the
        // SIM's es, and the ads carry FR as well.
        preferences.setCollectData(false);
        preferences.setCountry("FR");
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("es");
        host(3);
        assertEquals("FR", StaticData.mCountry);
        assertEquals("FR", StaticData.mAdObjects.get(0).getCountry());
    }

    @Test
    public void interstitialShowsAdCountsImpressionAndClickAndReportsClose() throws Exception {
        MainActivity host = host(3);
        // This form takes a callback, which records the close result; the later call without a
        // callback shows that both forms work.
        EvraRel.showInterstitial(host, callback);
        InterstitialActivity screen = open(host, InterstitialActivity.class);

        assertEquals("Puzzle Box", ((TextView) screen.findViewById(R.id.tvAppTitle)).getText().toString());
        assertEquals("Daily logic puzzles", ((TextView) screen.findViewById(R.id.tvDescription)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.ivIconHd)).getDrawable());
        Map<String, String> impression = events(service, "impression", 1).get(0);
        // Type 1 marks the plain interstitial in its impression and click requests.
        assertEquals("1", impression.get("type"));
        assertEquals("com.example.puzzles", impression.get("package_name"));

        screen.findViewById(R.id.llClickInstall).performClick();
        assertEquals("1", events(service, "click", 1).get(0).get("type"));
        // Tapping install opens the store and arms install alarm 1001 for the shown package.
        assertStoreAndAlarm(screen, "com.example.puzzles", 1001);

        screen.findViewById(R.id.ivClose).performClick();
        assertTrue(screen.isFinishing());
        // Closing a screen that did show an ad reports false.
        assertEquals(List.of(false), closes);

        EvraRel.showInterstitial(host);
        // The next interstitial shows the following ad, Quick Notes, so the shown ad moves on with
        // each call.
        assertEquals("Quick Notes", ((TextView) open(host, InterstitialActivity.class).findViewById(R.id.tvAppTitle)).getText().toString());
    }

    @Test
    public void blackThemeRecoloursTheInterstitial() throws Exception {
        MainActivity host = host(3);
        // themeStyleColor is static state that the screen reads when it is built, so it has to be
        // set before showInterstitial.
        StaticData.themeStyleColor = EvraRel.THEME_COLOR_STYLE_BLACK;
        EvraRel.showInterstitial(host);
        InterstitialActivity screen = open(host, InterstitialActivity.class);
        // The black theme inverts the colours: a white title and a black install button.
        assertEquals(0xFFFFFFFF, ((TextView) screen.findViewById(R.id.tvAppTitle)).getCurrentTextColor());
        assertEquals(0xFF000000, ((ColorDrawable) screen.findViewById(R.id.llClickInstall).getBackground()).getColor());
    }

    @Test
    public void withoutAdsEachScreenClosesAtOnceAndALaterAdReportsDisplayed() throws Exception {
        MainActivity host = host(3);
        ArrayList<objects.AdObject> loaded = StaticData.mAdObjects;
        // An empty list, not null, stands for no ads. Each of the three screens then finishes as
        // soon as it is built and reports true.
        StaticData.mAdObjects = new ArrayList<>();
        EvraRel.showInterstitial(host, callback);
        assertTrue(open(host, InterstitialActivity.class).isFinishing());
        EvraRel.showList(host, callback);
        assertTrue(open(host, ListActivity.class).isFinishing());
        EvraRel.showCustomInterstitial(host, null, null, callback);
        assertTrue(open(host, InterstitialCustomActivity.class).isFinishing());
        assertEquals(List.of(true, true, true), closes);

        // Putting the loaded list back shows the empty state left nothing behind: a normal close
        // reports false again.
        StaticData.mAdObjects = loaded;
        closes.clear();
        EvraRel.showInterstitial(host, callback);
        open(host, InterstitialActivity.class).findViewById(R.id.ivClose).performClick();
        assertEquals(List.of(false), closes);
    }

    @Test
    public void customInterstitialPicksBackgroundByOrientationAndSendsClick() throws Exception {
        MainActivity host = host(3);
        // The two colour ids are the portrait background and then the landscape one, as the
        // white-then-black assertions show.
        EvraRel.showCustomInterstitial(host, R.color.gap_white_1001, R.color.gap_black_1001);
        InterstitialCustomActivity screen = open(host, InterstitialCustomActivity.class);
        ImageView background = screen.findViewById(R.id.ivBackground);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) background.getDrawable()).getColor());
        // Type 2 marks the custom interstitial, in both the impression and the click below.
        assertEquals("2", events(service, "impression", 1).get(0).get("type"));

        // Switching the qualifiers to landscape and calling onConfigurationChanged directly swaps
        // the background on the same instance, without recreating it.
        RuntimeEnvironment.setQualifiers("+land");
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        assertEquals(0xFF000000, ((ColorDrawable) background.getDrawable()).getColor());

        background.performClick();
        assertEquals("2", events(service, "click", 1).get(0).get("type"));
        // The custom interstitial arms alarm 2001.
        assertStoreAndAlarm(screen, "com.example.puzzles", 2001);
    }

    @Test
    @Config(qualifiers = "land")
    public void customInterstitialOpenedInLandscapeShowsHorizontalImage() throws Exception {
        MainActivity host = host(3);
        EvraRel.showCustomInterstitial(host, R.color.gap_white_1001, R.color.gap_black_1001);
        ImageView background = open(host, InterstitialCustomActivity.class).findViewById(R.id.ivBackground);
        assertEquals(0xFF000000, ((ColorDrawable) background.getDrawable()).getColor());
    }

    @Test
    public void listShowsAdsNotInstalledCountsEachRowAndOpensTappedOne() throws Exception {
        MainActivity host = host(3);
        // Notes is installed after the ads have loaded, so the filtering happens when the list
        // opens: 3 ads loaded, 2 rows shown.
        install("com.example.notes");
        EvraRel.showList(host);
        ListActivity screen = open(host, ListActivity.class);
        ListView list = screen.findViewById(R.id.lvAdList);
        assertEquals(2, list.getAdapter().getCount());
        // With notes dropped, row 1 is the weather ad, titled Sky Today.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Sky Today", ((TextView) row.findViewById(R.id.tvAppTitle)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.ivIconHd)).getDrawable());
        // Each row that is shown sends one impression of type 4; the second one belongs to row 1.
        List<Map<String, String>> impressions = events(service, "impression", 2);
        assertEquals("com.example.weather", impressions.get(1).get("package_name"));
        assertEquals("4", impressions.get(1).get("type"));

        // Clicking position 1 opens the store for that row's package, arms alarm 4001 and sends a
        // type 4 click.
        list.performItemClick(row, 1, 1);
        assertStoreAndAlarm(screen, "com.example.weather", 4001);
        Map<String, String> click = events(service, "click", 1).get(0);
        assertEquals("com.example.weather", click.get("package_name"));
        assertEquals("4", click.get("type"));
    }

    @Test
    public void randomAdRotatesInterstitialListAndCustom() throws Exception {
        MainActivity host = host(3);
        // The calls rotate interstitial, list, custom and then back to interstitial, so the cycle
        // repeats every three calls.
        String[] expected = {InterstitialActivity.class.getName(), ListActivity.class.getName(),
                InterstitialCustomActivity.class.getName(), InterstitialActivity.class.getName()};
        for (String screen : expected) {
            EvraRel.showRandomAd(host, null, null, callback);
            assertEquals(screen, nextStarted(host));
        }
    }

    @Test
    public void bannerGoesToStoreForNextAdWithClickAndAlarm() throws Exception {
        MainActivity host = host(3);
        // The banner path opens the store for the next ad directly, without showing a screen. Its
        // click carries type 3 and the ad's developer id.
        EvraRel.bannerDirectToStore(host);
        assertStoreAndAlarm(host, "com.example.puzzles", 3001);
        Map<String, String> click = events(service, "click", 1).get(0);
        assertEquals("3", click.get("type"));
        assertEquals("dev-001", click.get("id_developer"));
    }

    @Test
    public void installReceiverRearmsWhileMissingAndReportsInstallOnce() throws Exception {
        AlarmInstall alarm = new AlarmInstall(context, 1001);
        // Arms alarm 1001 for com.example.notes; the PendingIntent it schedules targets
        // InstallAppBroadcastReceiver.
        alarm.startAlarm("android", "com.example.notes", "ES", "1");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        Intent broadcast = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(InstallAppBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());

        // While the package is missing, the receiver rearms the alarm, so exactly one alarm stays
        // scheduled.
        new InstallAppBroadcastReceiver().onReceive(context, broadcast);
        assertTrue(alarm.alarmExist());
        assertEquals(1, alarms.getScheduledAlarms().size());

        install("com.example.notes");
        // Once the package is installed, the receiver sends one install event with type 1 and
        // leaves no alarm scheduled.
        new InstallAppBroadcastReceiver().onReceive(context, broadcast);
        Map<String, String> installEvent = events(service, "install", 1).get(0);
        assertEquals("com.example.notes", installEvent.get("package_name"));
        assertEquals("1", installEvent.get("type"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void privacyInfoShowsStateAndStopTurnsCollectionOff() throws Exception {
        MainActivity host = host(3);
        EvraRel.showInterstitial(host);
        InterstitialActivity screen = open(host, InterstitialActivity.class);
        screen.findViewById(R.id.ivInfo).performClick();
        // The dialog is added through the fragment manager, so the looper is idled before the
        // dialog is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("");
        TextView state = dialog.getDialog().findViewById(R.id.tvEnableData);
        // While collection is on, the state line joins the enable-data label and the enabled word
        // with one space.
        assertEquals(screen.getString(R.string.gap_enable_data_90567) + " " + screen.getString(R.string.gap_enable_90567),
                state.getText().toString());

        dialog.getDialog().findViewById(R.id.btnSopCollectData).performClick();
        // The stop button saves the withdrawn consent in the preferences that GappSharedManager
        // reads.
        assertFalse(new GappSharedManager(context).grantedCollectData());
    }

    @Test
    public void adUtilsRotatesSkipsInstalledAndWrapsAround() throws Exception {
        host(3);
        // Each getAd call moves on: puzzles, then notes. With weather installed, the next call
        // wraps back to puzzles. With all three installed it returns null and the filtered list is
        // empty.
        assertEquals("com.example.puzzles", AdUtils.getAd(context).getPackageName());
        assertEquals("com.example.notes", AdUtils.getAd(context).getPackageName());
        install("com.example.weather");
        assertEquals("com.example.puzzles", AdUtils.getAd(context).getPackageName());
        install("com.example.puzzles");
        install("com.example.notes");
        assertNull(AdUtils.getAd(context));
        assertEquals(0, AdUtils.getAdList(context).size());
    }

    @Test
    public void adsManagerSplashTriesAppNextThenEvraRelThenAudienceNetwork() throws Exception {
        MainActivity host = host(3);
        // recreate destroys the first splash and builds a new one, as a rotation would; only the
        // new instance has to finish.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity rotated = controller.get();
        controller.recreate();
        SplashActivity splash = controller.get();
        waitFor(splash::isFinishing);
        // The splash finishes without starting another screen of its own.
        assertNull(nextStarted(splash));
        // The wait that the rotated screen started ends with it, so the splash ad shows once.
        assertFalse(rotated.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A later splash request falls back to the module's own InterstitialActivity and finishes
        // the calling activity.
        AdsManager.showSplashAd(second);
        assertTrue(second.isFinishing());
        assertEquals(InterstitialActivity.class.getName(), nextStarted(second));

        // With no ads, the module's interstitial cannot fill, and building it prints the line of
        // the last fallback's interstitial.
        StaticData.mAdObjects = new ArrayList<>();
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager.showSplashAd(third);
        Intent intent = shadowOf(third).getNextStartedActivity();
        String shown = printed(() -> Robolectric.buildActivity(InterstitialActivity.class, intent).setup());
        assertTrue(shown, shown.contains("Audience Network interstitial shown"));
    }

    @Test
    public void adsManagerShowAdAlternatesSlotsAndBackPressedFinishes() throws Exception {
        MainActivity host = host(3);
        // showAd alternates between slots: the first and third calls print the fallback
        // interstitial's line, and the second starts the module's InterstitialActivity.
        assertTrue(printed(() -> AdsManager.showAd(host)).contains("Audience Network interstitial shown"));
        AdsManager.showAd(host);
        assertEquals(InterstitialActivity.class.getName(), nextStarted(host));
        assertTrue(printed(() -> AdsManager.showAd(host)).contains("Audience Network interstitial shown"));

        AdsManager.showBannerAd(host);
        assertEquals(InterstitialActivity.class.getName(), nextStarted(host));

        // A back press shows an ad and finishes the host, which takes the place of the default
        // back behaviour.
        assertTrue(printed(host::onBackPressed).contains("Audience Network interstitial shown"));
        assertTrue(host.isFinishing());
    }
}
