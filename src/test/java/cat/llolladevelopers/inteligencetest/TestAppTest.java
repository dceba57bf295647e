/*
 * Robolectric tests of the app's own flow: the launch through MainActivity, the twenty-question
 * test in TestActivity and how it is scored, the hand-over of the score to ResultActivity, and the
 * final ValoracioActivity screen. Each test gets a fresh ads service, started before it and
 * stopped after it, because MainActivity's ads setup loads from that service.
 */
package cat.llolladevelopers.inteligencetest;

import static com.evrarel.ads.AdsTestSupport.nextStarted;
import static com.evrarel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import adsservice.AdsServiceStandIn;
import cat.llolladevelopers.inteligencetest.Views.MainActivity;
import cat.llolladevelopers.inteligencetest.Views.ResultActivity;
import cat.llolladevelopers.inteligencetest.Views.TestActivity;
import cat.llolladevelopers.inteligencetest.Views.ValoracioActivity;
import com.evrarel.ads.AdsTestSupport;
import com.evrarel.ads.SplashActivity;
import data.StaticData;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TestAppTest {

    private AdsServiceStandIn service;

    @Before
    public void startService() throws Exception {
        service = AdsTestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void launcherOpensMainWhichLoadsAdsShowsSplashAndLeadsToTest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity, so the test goes through
        // the real start path.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Ads load asynchronously, so the test polls until the ad list exists and all three icons
        // are cached. The first activity started after that is the splash screen.
        waitFor(() -> StaticData.mAdObjects != null && StaticData.getBitmapHashMap().size() == 3);
        assertEquals(SplashActivity.class.getName(), nextStarted(main));

        main.findViewById(R.id.botoComencar).performClick();
        // nextStarted has already consumed the splash intent, so the next started intent is the
        // one from the start button.
        assertEquals(TestActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void answeringAllQuestionsSendsScoreLessOnePointPerMinute() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView pregunta = test.findViewById(R.id.pregunta);
        assertEquals(test.getString(R.string.pregunta1), pregunta.getText().toString());
        assertEquals(test.getString(R.string.pregunta1resposta1), ((TextView) test.findViewById(R.id.opcio1)).getText().toString());

        // The option weighed 5 for each question; the first 15 are answered right, the last 5 wrong.
        int[] right = {1, 2, 1, 3, 3, 1, 2, 3, 3, 3, 4, 2, 2, 1, 1, 3, 2, 4, 3, 3};
        // options[option - 1] maps an option number from 1 to 4 onto its clickable row.
        int[] options = {R.id.liniarOpcio1, R.id.liniarOpcio2, R.id.liniarOpcio3, R.id.liniarOpcio4};
        for (int q = 0; q < 20; q++) {
            if (q == 1) {
                assertEquals(test.getString(R.string.pregunta2), pregunta.getText().toString());
            }
            if (q == 19) {
                // Time is advanced only before the last answer, so the test's elapsed time is
                // exactly 3 minutes 20 seconds.
                ShadowSystemClock.advanceBy(Duration.ofMinutes(3).plusSeconds(20));
            }
            // A wrong pick is the right option moved one place along with wrap-around. For
            // example, right 3 gives 3 % 4 + 1 = 4, and right 4 gives 1.
            int option = q < 15 ? right[q] : right[q] % 4 + 1;
            test.findViewById(options[option - 1]).performClick();
        }

        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // Expected score: 15 right answers at 8 points each plus 5 wrong ones at 3, minus 3 for
        // the three whole minutes in 3:20. That is 120 + 15 - 3 = 132.
        assertEquals(Integer.valueOf(15 * 8 + 5 * 3 - 3), Parcels.unwrap(result.getParcelableExtra("resultatTest")));
        assertNotNull(MainActivity.mInterstitialAd);
        // Back from the result must not return to the last question to score it again.
        assertTrue(test.isFinishing());
        // Runs the tasks still queued on the main looper, so they execute within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultShowsHandedScoreAndOpensFinalAssessment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("resultatTest", Parcels.wrap(132));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // 132 is the score the previous test computes, so both ends of the hand-over are checked
        // with the same value.
        assertEquals("132", ((TextView) result.findViewById(R.id.resultat)).getText().toString());

        result.findViewById(R.id.botoValoracio).performClick();
        assertEquals(ValoracioActivity.class.getName(), nextStarted(result));
    }

    @Test
    public void finalAssessmentOpensWithItsTwoFonts() {
        ValoracioActivity valoracio = Robolectric.buildActivity(ValoracioActivity.class).setup().get();
        TextView titol = valoracio.findViewById(R.id.titol_resultat_final);
        TextView text = valoracio.findViewById(R.id.text_resultat_final);
        assertNotNull(titol.getTypeface());
        assertNotNull(text.getTypeface());
        // The two views must hold different Typeface objects, not just both have one set.
        assertNotSame(titol.getTypeface(), text.getTypeface());
        assertEquals(valoracio.getString(R.string.valoracio_titol), titol.getText().toString());
    }
}
