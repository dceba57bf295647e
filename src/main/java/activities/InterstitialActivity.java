/*
 * Shows one full-screen interstitial ad from AdUtils.getAd, or closes at once when no ad is
 * available, setting StaticData.interstitialAdNotDisplayed to match. onCreate fills in the icon,
 * title and description, wires the close, info and install views, and records one impression on
 * first creation. onSaveInstanceState keeps the same ad when the activity is recreated. Icons are
 * shared through the bitmap map in StaticData and saved with GappSharedManager, so a cached icon
 * is shown without a download. Every way out (close, back, no ad) goes through exit, which calls
 * back into EvraRel and finishes without an animation.
 */
package activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class InterstitialActivity extends AppCompatActivity{

    /**
     * Created only when an ad exists, because the click and impression calls need it; it stays
     * null on the no-ad path.
     */
    private RegisterEvent registerEvent;
    /**
     * Kept as a field because inside the anonymous click listeners this refers to the listener,
     * and Market.go needs the activity.
     */
    private Activity mActivity;
    /**
     * The ad on screen; its type is set to "1" before any event reads it.
     */
    private AdObject adObject;
    private ImageView ivIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_ai);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }

        // Both the support and the framework action bar are hidden, since the theme may supply
        // either one.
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
        LinearLayout llClickInstall = (LinearLayout)findViewById(R.id.llClickInstall);

        if(adObject != null){
            mActivity = this;
            StaticData.interstitialAdNotDisplayed = false;
            registerEvent = new RegisterEvent(this);
            // getAdType later passes this value to the click, alarm and impression calls, so it
            // must be set before them.
            adObject.setAdType("1");

            ivIcon = (ImageView)findViewById(R.id.ivIconHd);
            // The cache is keyed by the icon string; a hit is shown at once with no network
            // request.
            Bitmap bitmap = StaticData.getBitmapHashMap().get(adObject.getIcon());
            if (ivIcon != null){
                if (bitmap == null){
                    // On a cache miss the URL is the base from getUrlAdQuality with the icon
                    // string appended. On success the bitmap is shown, persisted through
                    // GappSharedManager and added to the in-memory map under the same key.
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

                }else{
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

            if (llClickInstall != null){
                llClickInstall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does three things in order: it records the click, schedules an
                        // AlarmInstall with the same ad fields, and opens the package through
                        // Market.go.
                        registerEvent.click(adObject.getDeveloperId(), adObject.getPlatform(), adObject.getPackageName(),
                                adObject.getCountry(), adObject.getAdType());

                        new AlarmInstall(getApplicationContext(), 1001).startAlarm(adObject.getPlatform(), adObject.getPackageName(),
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
                        // collect data; otherwise the tap does nothing.
                        if (new GappSharedManager(getApplicationContext()).grantedCollectData()){
                            new AlertDialogPrivacy().show(getFragmentManager(), "");
                        }
                    }
                });
            }


            // A null saved state means this is the first creation, so a rotation or other
            // recreation does not count a second impression.
            if (savedInstanceState == null){
                registerEvent.impression(adObject.getDeveloperId(), adObject.getPlatform(), adObject.getPackageName(),
                        adObject.getCountry(), adObject.getAdType());
            }
        }else{
            // The flag is set before exit() so it already holds when EvraRel is called.
            StaticData.interstitialAdNotDisplayed = true;
            exit();
        }

        // The black theme switches text to white and the install area, close and info icons to
        // their dark variants. This also runs on the no-ad path, because finish() does not end
        // onCreate.
        if (StaticData.themeStyleColor != null && StaticData.themeStyleColor.equals(EvraRel.THEME_COLOR_STYLE_BLACK)){
            if (tvTitle != null){
                tvTitle.setTextColor(GapColorDrawableUtils.getColor(this, R.color.gap_white_1001));
            }

            if (tvDescription != null){
                tvDescription.setTextColor(GapColorDrawableUtils.getColor(this, R.color.gap_white_1001));
            }

            if (llClickInstall != null){
                llClickInstall.setBackgroundColor(GapColorDrawableUtils.getColor(this, R.color.gap_black_1001));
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
        // The ad is parcelled under "ad_object", the key onCreate reads back.
        outState.putParcelable("ad_object", adObject);
    }


    @Override
    public void onBackPressed() {

        // Back goes through exit so that EvraRel hears of the close exactly as it does for the
        // close button.
        exit();

    }


    /**
     * Calls EvraRel.showInterstitial with null arguments, using the two-argument form when
     * StaticData.callbackResponse is set and the one-argument form otherwise, then finishes the
     * activity.
     */
    private void exit(){
        System.out.println("Ad: " + StaticData.interstitialAdNotDisplayed + " Callback " + StaticData.callbackResponse);
        if (StaticData.callbackResponse != null){
            EvraRel.showInterstitial(null, null);
        }else{
            EvraRel.showInterstitial(null);
        }
        finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0 ,0);
    }
}
