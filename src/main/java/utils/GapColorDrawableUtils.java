/*
 * Reads drawables and colors through the resource API that suits the running Android version.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Clase para la obtención de drawables y colores dependiendo de la versión android.
 */

public class GapColorDrawableUtils {

    public static Drawable getDrawable(Context context, int idResource) {
        Drawable drawable;
        // From Lollipop on, the context's theme is passed so that themed drawable attributes
        // resolve. Older devices use the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(idResource, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(idResource);
        }
        return drawable;
    }

    public static int getColor(Context context, int idResource) {
        int color;
        // From Marshmallow on, ContextCompat reads the color with the context's theme. Older
        // versions read it directly from the resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(context, idResource);
        } else {
            color = context.getResources().getColor(idResource);
        }
        return color;
    }

}
