/*
 * Runs the app under Robolectric as a manual run with no assertions. It starts the ads service
 * from AdsTestSupport, launches the activity that the manifest names as launcher, and waits until
 * there are as many cached bitmaps as loaded ads. It then prints every shown text and writes the
 * rendered decor view to a PNG file. The service is stopped in a finally block, so a step that
 * throws does not leave it running.
 */
package cat.llolladevelopers.inteligencetest;

import static com.evrarel.ads.AdsTestSupport.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adsservice.AdsServiceStandIn;
import cat.llolladevelopers.inteligencetest.Views.MainActivity;
import com.evrarel.ads.AdsTestSupport;
import data.StaticData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with Robolectric as its host: runs the ads-service stand-in on 127.0.0.1, opens
 * the launcher activity the manifest names, lets the main looper run until the ads are loaded,
 * prints the texts on the screen and saves target/main-screen.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdsServiceStandIn service = AdsTestSupport.startService();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // visible() attaches the window, so the decor view gets laid out with a real width and
            // height for the screenshot bitmap below.
            Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
            // Ready means the ad list exists and the bitmap map has one entry per ad. With 3 ads
            // loaded, for example, it waits for 3 bitmaps.
            waitFor(() -> StaticData.mAdObjects != null && StaticData.getBitmapHashMap().size() == StaticData.mAdObjects.size());
            System.out.println("Started " + main.getClass().getName() + " with " + StaticData.mAdObjects.size()
                    + " ads from " + StaticData.adsServiceUrl);

            View root = main.getWindow().getDecorView();
            printTexts(root);
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File("target/main-screen.png");
            // try-with-resources closes the file stream even if compressing fails.
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            service.stop();
        }
    }

    /**
     * Walks the view tree depth first. A shown TextView (buttons included) prints its text and is
     * not descended into. A hidden TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
