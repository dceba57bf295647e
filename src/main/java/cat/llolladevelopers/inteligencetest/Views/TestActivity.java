/*
 * Runs a timed twenty-question multiple-choice test and hands the final score to ResultActivity.
 * onCreate binds the views, starts the chronometer, builds the question array and shows the first
 * question. Each tap on one of the four option rows goes to onClick, which adds that option's
 * points plus 3 to resultatTest and then either shows the next question or ends the test. At the
 * end one point per whole elapsed minute is subtracted, an interstitial ad is requested into
 * MainActivity's static field, and the activity starts the result screen and finishes. count_preg,
 * the question array and the running score are the state the callbacks share.
 */
package cat.llolladevelopers.inteligencetest.Views;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import cat.llolladevelopers.inteligencetest.Model.Pregunta;
import cat.llolladevelopers.inteligencetest.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.parceler.Parcels;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clicks are registered on the four LinearLayout rows, not on these TextViews, and onClick
     * tells the options apart by the row id.
     */
    private TextView opcio1, opcio2, opcio3, opcio4, pregunta;
    private LinearLayout linear_opcio1, linear_opcio2, linear_opcio3, linear_opcio4;

    private Pregunta[] preguntes;
    /**
     * Index into preguntes of the question on screen; it runs from 0 to 19, and onClick uses it to
     * decide whether another question follows.
     */
    private int count_preg;
    /**
     * Running total of points; it starts at the int default 0 and only grows until the penalty is
     * subtracted at the end.
     */
    private int resultatTest;
    private Chronometer chrono;
    /**
     * Whole minutes elapsed when the last answer is given; it is set only when the test ends.
     */
    private int penalitzacio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionary_layout);
        opcio1 = (TextView) findViewById(R.id.opcio1);
        opcio2 = (TextView) findViewById(R.id.opcio2);
        opcio3 = (TextView) findViewById(R.id.opcio3);
        opcio4 = (TextView) findViewById(R.id.opcio4);
        pregunta = (TextView) findViewById(R.id.pregunta);
        linear_opcio1 = (LinearLayout) findViewById(R.id.liniarOpcio1);
        linear_opcio2 = (LinearLayout) findViewById(R.id.liniarOpcio2);
        linear_opcio3 = (LinearLayout) findViewById(R.id.liniarOpcio3);
        linear_opcio4 = (LinearLayout) findViewById(R.id.liniarOpcio4);
        linear_opcio1.setOnClickListener(this);
        linear_opcio2.setOnClickListener(this);
        linear_opcio3.setOnClickListener(this);
        linear_opcio4.setOnClickListener(this);
        chrono = (Chronometer) findViewById(R.id.chronometer);
        // Started here so that the time measured at the final answer covers the whole test from
        // the moment the screen is created.
        chrono.start();

        // Entries are rebuilt from string resources each time onCreate runs. In every entry
        // exactly one of the four trailing numbers is 5 and the rest are 0, and onClick reads the
        // chosen option's value through getOpcio1 to getOpcio4.
        preguntes = new Pregunta[20];
        preguntes[0] = new Pregunta(getString(R.string.pregunta1), getString(R.string.pregunta1resposta1), getString(R.string.pregunta1resposta2), getString(R.string.pregunta1resposta3), getString(R.string.pregunta1resposta4), 5, 0, 0, 0);
        preguntes[1] = new Pregunta(getString(R.string.pregunta2), getString(R.string.pregunta2resposta1), getString(R.string.pregunta2resposta2), getString(R.string.pregunta2resposta3), getString(R.string.pregunta2resposta4), 0, 5, 0, 0);
        preguntes[2] = new Pregunta(getString(R.string.pregunta3), getString(R.string.pregunta3resposta1), getString(R.string.pregunta3resposta2), getString(R.string.pregunta3resposta3), getString(R.string.pregunta3resposta4), 5, 0, 0, 0);
        preguntes[3] = new Pregunta(getString(R.string.pregunta4), getString(R.string.pregunta4resposta1), getString(R.string.pregunta4resposta2), getString(R.string.pregunta4resposta3), getString(R.string.pregunta4resposta4), 0, 0, 5, 0);
        preguntes[4] = new Pregunta(getString(R.string.pregunta5), getString(R.string.pregunta5resposta1), getString(R.string.pregunta5resposta2), getString(R.string.pregunta5resposta3), getString(R.string.pregunta5resposta4), 0, 0, 5, 0);
        preguntes[5] = new Pregunta(getString(R.string.pregunta6), getString(R.string.pregunta6resposta1), getString(R.string.pregunta6resposta2), getString(R.string.pregunta6resposta3), getString(R.string.pregunta6resposta4), 5, 0, 0, 0);
        preguntes[6] = new Pregunta(getString(R.string.pregunta7), getString(R.string.pregunta7resposta1), getString(R.string.pregunta7resposta2), getString(R.string.pregunta7resposta3), getString(R.string.pregunta7resposta4), 0, 5, 0, 0);
        preguntes[7] = new Pregunta(getString(R.string.pregunta8), getString(R.string.pregunta8resposta1), getString(R.string.pregunta8resposta2), getString(R.string.pregunta8resposta3), getString(R.string.pregunta8resposta4), 0, 0, 5, 0);
        preguntes[8] = new Pregunta(getString(R.string.pregunta9), getString(R.string.pregunta9resposta1), getString(R.string.pregunta9resposta2), getString(R.string.pregunta9resposta3), getString(R.string.pregunta9resposta4), 0, 0, 5, 0);
        preguntes[9] = new Pregunta(getString(R.string.pregunta10), getString(R.string.pregunta10resposta1), getString(R.string.pregunta10resposta2), getString(R.string.pregunta10resposta3), getString(R.string.pregunta10resposta4), 0, 0, 5, 0);
        preguntes[10] = new Pregunta(getString(R.string.pregunta11), getString(R.string.pregunta11resposta1), getString(R.string.pregunta11resposta2), getString(R.string.pregunta11resposta3), getString(R.string.pregunta11resposta4), 0, 0, 0, 5);
        preguntes[11] = new Pregunta(getString(R.string.pregunta12), getString(R.string.pregunta12resposta1), getString(R.string.pregunta12resposta2), getString(R.string.pregunta12resposta3), getString(R.string.pregunta12resposta4), 0, 5, 0, 0);
        preguntes[12] = new Pregunta(getString(R.string.pregunta13), getString(R.string.pregunta13resposta1), getString(R.string.pregunta13resposta2), getString(R.string.pregunta13resposta3), getString(R.string.pregunta13resposta4), 0, 5, 0, 0);
        preguntes[13] = new Pregunta(getString(R.string.pregunta14), getString(R.string.pregunta14resposta1), getString(R.string.pregunta14resposta2), getString(R.string.pregunta14resposta3), getString(R.string.pregunta14resposta4), 5, 0, 0, 0);
        preguntes[14] = new Pregunta(getString(R.string.pregunta15), getString(R.string.pregunta15resposta1), getString(R.string.pregunta15resposta2), getString(R.string.pregunta15resposta3), getString(R.string.pregunta15resposta4), 5, 0, 0, 0);
        preguntes[15] = new Pregunta(getString(R.string.pregunta16), getString(R.string.pregunta16resposta1), getString(R.string.pregunta16resposta2), getString(R.string.pregunta16resposta3), getString(R.string.pregunta16resposta4), 0, 0, 5, 0);
        preguntes[16] = new Pregunta(getString(R.string.pregunta17), getString(R.string.pregunta17resposta1), getString(R.string.pregunta17resposta2), getString(R.string.pregunta17resposta3), getString(R.string.pregunta17resposta4), 0, 5, 0, 0);
        preguntes[17] = new Pregunta(getString(R.string.pregunta18), getString(R.string.pregunta18resposta1), getString(R.string.pregunta18resposta2), getString(R.string.pregunta18resposta3), getString(R.string.pregunta18resposta4), 0, 0, 0, 5);
        preguntes[18] = new Pregunta(getString(R.string.pregunta19), getString(R.string.pregunta19resposta1), getString(R.string.pregunta19resposta2), getString(R.string.pregunta19resposta3), getString(R.string.pregunta19resposta4), 0, 0, 5, 0);
        preguntes[19] = new Pregunta(getString(R.string.pregunta20), getString(R.string.pregunta20resposta1), getString(R.string.pregunta20resposta2), getString(R.string.pregunta20resposta3), getString(R.string.pregunta20resposta4), 0, 0, 5, 0);

        // Starting state is the first question with no penalty yet.
        count_preg = 0;
        penalitzacio = 0;

        // This must come after the array is filled, since it reads preguntes[0].
        prepararPregunta(preguntes[count_preg]);
    }

    /**
     * Copies the question text and its four option texts into the views; it is called once for the
     * first question and then after each answer.
     */
    private void prepararPregunta(Pregunta p) {
        pregunta.setText(p.getStr_pregunta());
        opcio1.setText(p.getStr_opcio1());
        opcio2.setText(p.getStr_opcio2());
        opcio3.setText(p.getStr_opcio3());
        opcio4.setText(p.getStr_opcio4());
    }

    @Override
    public void onClick(View v) {
        // Each answer adds the option's value plus 3, so an option worth 5 adds 8 and one worth 0
        // adds 3; twelve answers worth 5 and eight worth 0 give 12 times 8 plus 8 times 3, which
        // is 120.
        switch (v.getId()) {
            case R.id.liniarOpcio1:
                resultatTest += preguntes[count_preg].getOpcio1() + 3;
                break;

            case R.id.liniarOpcio2:
                resultatTest += preguntes[count_preg].getOpcio2() + 3;
                break;
            case R.id.liniarOpcio3:
                resultatTest += preguntes[count_preg].getOpcio3() + 3;
                break;
            case R.id.liniarOpcio4:
                resultatTest += preguntes[count_preg].getOpcio4() + 3;
                break;
        }
        // The score is added before this check, so the last answer counts too. With count_preg at
        // 18 the test moves on to index 19; at 19 the check 20 > 20 fails and the test ends.
        if (preguntes.length > count_preg + 1) {
            count_preg++;
            prepararPregunta(preguntes[count_preg]);
        } else {
            // One point of penalty per elapsed minute
            penalitzacio = (int) ((SystemClock.elapsedRealtime() - chrono.getBase()) / 1000 / 60);
            // Logs the penalty at debug level under the tag "test".
            Log.d("test", " " + penalitzacio);
            Intent i = new Intent(this, ResultActivity.class);
            // The integer divisions truncate the penalty: 7 min 30 s is 450000 ms, which becomes
            // 450 s and then 7 minutes, so a raw 120 is sent as 113. The int is boxed and wrapped
            // with Parceler under the key resultatTest.
            i.putExtra("resultatTest", Parcels.wrap(resultatTest - penalitzacio));
            // Replaces whatever interstitial MainActivity held before with a new one bound to this
            // activity.
            MainActivity.mInterstitialAd = new InterstitialAd(this);
            MainActivity.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            MainActivity.mInterstitialAd.loadAd(adRequest);
            MainActivity.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // showInterstitial checks isLoaded again before showing.
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On a load failure this stores a new StartAppAd in MainActivity and shows a
                    // StartApp ad through the static showAd, using the base context.
                    MainActivity.startAppAd = new StartAppAd(getBaseContext());
                    StartAppAd.showAd(getBaseContext());
                }
            });
            // Starts right away without waiting for the ad. The ad callbacks fire later, whenever
            // loading finishes or fails. The test ends here, so back cannot score the last
            // question again.
            startActivity(i);
            finish();
        }
    }

    /**
     * Shows the interstitial held in MainActivity only when it reports that it is loaded;
     * otherwise it does nothing.
     */
    private void showInterstitial() {
        if (MainActivity.mInterstitialAd.isLoaded()) {
            MainActivity.mInterstitialAd.show();
        }
    }
}
