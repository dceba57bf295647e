/*
 * Launcher screen: it shows the main layout, starts the ads module through AdsManager.init and
 * makes the start button open TestActivity. Back presses are handed to AdsManager, and so is
 * teardown in onDestroy.
 */
package cat.llolladevelopers.inteligencetest.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cat.llolladevelopers.inteligencetest.R;

import com.evrarel.ads.AdsManager;
import com.evrarel.ads.EvraRel;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * The app's start: sets the ads module going and leads to the test.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Public static, so any screen reaches it through the class; TestAppTest expects it to be
     * non-null once the test has been answered.
     */
    public static InterstitialAd mInterstitialAd;
    public static StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        AdsManager.init(this, "0000000000", EvraRel.NO_FILTER, EvraRel.MATURITY_LOW,
                "00000000-0000-0000-0000-000000000000", "0000000000000000_0000000000000000", true);

        // Every tap starts a new TestActivity on top of this screen, which stays in the back
        // stack.
        findViewById(R.id.botoComencar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TestActivity.class));
            }
        });
    }

    /**
     * super.onBackPressed is not called; AdsModuleTest shows that the ads manager displays an ad
     * and then finishes this activity itself.
     */
    @Override
    public void onBackPressed() {
        AdsManager.showBackPressedAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManager.onDestroy();
    }
}
