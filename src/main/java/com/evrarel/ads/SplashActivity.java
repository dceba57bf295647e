/*
 * Shows a splash screen with the app's own icon, waits about nine seconds on a background
 * AsyncTask, then hands over to AdsManager.showSplashAd. The back key is ignored while it waits,
 * and onDestroy cancels the task so a destroyed screen never triggers the ad.
 */
package com.evrarel.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class SplashActivity extends AppCompatActivity {

    private AsyncTask<Void, Void, Void> splashTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Android 5 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop, hence the version check.
            getWindow().setStatusBarColor(getColor(getApplicationContext(), R.color.gap_black_1001));
        }

        setContentView(R.layout.gap_a_splash);

        try {
            ImageView splashIcon = (ImageView) findViewById(R.id.splashIcon);
            Drawable appIcon = getPackageManager().getApplicationIcon(getPackageName());
            // If the icon lookup fails, the image set in the layout stays in place.
            if (appIcon != null && splashIcon != null)
                splashIcon.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The thread pool executor keeps the wait from queuing behind other AsyncTasks on the
        // serial executor. A recreated screen starts its own wait; the old one ends in onDestroy.
        splashTask = new SplashAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SplashAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            int timer = 0;
            boolean run = true;
            while (run) {
                // The loop sleeps once more after timer reaches 8: eight incrementing passes plus
                // one final pass make nine one-second sleeps.
                if (timer >= 8) {
                    run = false;
                } else {
                    timer++;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AdsManager.showSplashAd(SplashActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so no splash ad opens; passing false lets the
        // current sleep run out rather than interrupting it.
        splashTask.cancel(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // blocked
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

}
