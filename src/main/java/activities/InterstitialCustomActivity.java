/*
 * Shows one custom interstitial that follows the plain interstitial's flow. It adds a full-screen
 * background image picked by orientation from StaticData.verticalImageResource or
 * horizontalImageResource, and that image is the only view that leads to the install. The ad comes
 * from the saved state or from AdUtils.getAd; without one,
 * StaticData.customInterstitialAdNotDisplayed is set and exit runs. Icons go through the shared
 * bitmap map in StaticData and GappSharedManager. onConfigurationChanged repeats the background
 * choice when the activity is kept across a rotation, and exit reports to EvraRel through
 * showCustomInterstitial before finishing without an animation.
 */
package activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrarel.ads.EvraRel;
import com.evrarel.ads.R;

import data.StaticData;

import dialogs.AlertDialogPrivacy;

import events.AlarmInstall;
import events.RegisterEvent;

import objects.AdObject;

import preferences.GappSharedManager;

import utils.AdUtils;
import utils.GapColorDrawableUtils;
import utils.Market;

import volley.VolleyImageRequest;

public class InterstitialCustomActivity extends AppCompatActivity {

    private RegisterEvent registerEvent;
    /**
     * ivBackground is a field rather than a local because onConfigurationChanged swaps its image
     * later; it stays null when no ad was found.
     */
    private ImageView ivIcon, ivBackground;
    private AdObject adObject;
    /**
     * Kept as a field because this inside the anonymous listener is the listener, and Market.go
     * needs the activity.
     */
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_ac);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        if (getActionBar() != null){
            getActionBar().hide();
        }

        // Restoring from the bundle keeps the same ad after recreation; only a fresh start asks
        // AdUtils.getAd for one.
        if (savedInstanceState != null){
            adObject = savedInstanceState.getParcelable("ad_object");
        }else{
            adObject = AdUtils.getAd(this);
        }

        ImageView close = (ImageView)findViewById(R.id.ivClose);
        ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);
        TextView tvTitle = (TextView)findViewById(R.id.tvAppTitle);
        TextView tvDescription = (TextView)findViewById(R.id.tvDescription);

        if(adObject != null) {
            mActivity = this;
            StaticData.customInterstitialAdNotDisplayed = false;
            // Type "2" tags every click, alarm and impression from this screen, and it is set
            // before any of them runs.
            adObject.setAdType("2");
            registerEvent = new RegisterEvent(this);
            // The cache is keyed by the icon string; a hit skips the network request below.
            Bitmap bitmap = StaticData.getBitmapHashMap().get(adObject.getIcon());

            ivIcon = (ImageView) findViewById(R.id.ivIconHd);
            if (ivIcon != null) {
                if (bitmap == null) {
                    // On a miss the URL is the getUrlAdQuality base with the icon string appended.
                    // A successful response is shown, persisted with GappSharedManager and cached
                    // in memory under the same key.
                    String urlIcon = AdUtils.getUrlAdQuality(this) + adObject.getIcon();
                    new VolleyImageRequest(this, urlIcon, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            ivIcon.setImageBitmap(bitmap);
                            new GappSharedManager(getApplicationContext()).putBitmap(adObject.getIcon(), bitmap);
                            StaticData.getBitmapHashMap().put(adObject.getIcon(), bitmap);
                        }
                    }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });

                } else {
                    ivIcon.setImageBitmap(bitmap);
                }
            }

            if (close != null){
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit();
                    }
                });
            }

            if (tvTitle != null){
                tvTitle.setText(adObject.getName());
            }

            if (tvDescription != null){
                tvDescription.setText(adObject.getDescription());
            }

            ivBackground = (ImageView)findViewById(R.id.ivBackground);
            if (ivBackground != null){
                int orientation = getResources().getConfiguration().orientation;

                // Portrait with a vertical resource shows that resource, and landscape with a
                // horizontal resource shows that one. Anything else falls back to transparent, for
                // example portrait when only the horizontal resource is set, or an undefined
                // orientation.
                if (StaticData.verticalImageResource != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ivBackground.setImageResource(StaticData.verticalImageResource);
                }else if (StaticData.horizontalImageResource != null && orientation == Configuration.ORIENTATION_LANDSCAPE){
                    ivBackground.setImageResource(StaticData.horizontalImageResource);
                }else{
                    ivBackground.setImageResource(android.R.color.transparent);
                }

                // On a tap on the background the click is recorded first, then an AlarmInstall is
                // scheduled with the same fields, and then Market.go opens the package.
                ivBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        registerEvent.click(adObject.getDeveloperId(), adObject.getPlatform(), adObject.getPackageName(),
                                adObject.getCountry(), adObject.getAdType());

                        new AlarmInstall(getApplicationContext(), 2001).startAlarm(adObject.getPlatform(), adObject.getPackageName(),
                                adObject.getCountry(), adObject.getAdType());

                        Market.go(mActivity, adObject.getPackageName());
                    }
                });
            }

            if (ivInfo != null){
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The privacy dialog opens only when GappSharedManager reports consent to
                        // collect data.
                        if (new GappSharedManager(getApplicationContext()).grantedCollectData()){
                            new AlertDialogPrivacy().show(getFragmentManager(), "");
                        }
                    }
                });
            }

            // Counted only on first creation, so recreation does not add a second impression.
            if (savedInstanceState == null){
                registerEvent.impression(adObject.getDeveloperId(), adObject.getPlatform(), adObject.getPackageName(),
                        adObject.getCountry(), adObject.getAdType());
            }
        }else{
            // The flag is set before exit() so EvraRel sees it.
            StaticData.customInterstitialAdNotDisplayed = true;
            exit();
        }

        // In the black theme the background view also gets a black fill behind its image.
        if (StaticData.themeStyleColor != null && StaticData.themeStyleColor.equals(EvraRel.THEME_COLOR_STYLE_BLACK)){
            if (tvTitle != null){
                tvTitle.setTextColor(GapColorDrawableUtils.getColor(this, R.color.gap_white_1001));
            }

            if (tvDescription != null){
                tvDescription.setTextColor(GapColorDrawableUtils.getColor(this, R.color.gap_white_1001));
            }

            // The black fill shows through whenever the image is transparent, such as when no
            // resource matches the current orientation.
            if (ivBackground != null){
                ivBackground.setBackgroundColor(GapColorDrawableUtils.getColor(this, R.color.gap_black_1001));
            }

            if (close != null){
                close.setBackgroundResource(R.drawable.gap_scb);
                close.setImageResource(R.mipmap.gap_ic_close_black);
            }

            if (ivInfo != null){
                ivInfo.setImageResource(R.mipmap.gap_ic_info_black);
            }
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "ad_object", the key onCreate reads on recreation.
        outState.putParcelable("ad_object", adObject);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ivBackground != null){
            if (StaticData.verticalImageResource != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                ivBackground.setImageResource(StaticData.verticalImageResource);
            }else
            if (StaticData.horizontalImageResource != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivBackground.setImageResource(StaticData.horizontalImageResource);
            }else{
                ivBackground.setImageResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back goes through exit so EvraRel is notified as it is for the close button.
        exit();

    }

    /**
     * Uses the four-argument showCustomInterstitial when StaticData.callbackResponse is set and
     * the three-argument form otherwise, always with nulls, then finishes.
     */
    private void exit(){
        if (StaticData.callbackResponse != null){
            EvraRel.showCustomInterstitial(null, null, null, null);
        }else{
            EvraRel.showCustomInterstitial(null, null, null);
        }

        finish();
        // Zero for both animations removes the closing transition.
        overridePendingTransition(0 ,0);
    }
}
