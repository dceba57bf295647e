package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Clase para guardar bitmaps como texto Base64 y recuperarlos.
 */
public class BitmapUtils {

    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * An empty string, as GappSharedManager reads for a key never stored, gives null.
     */
    public static Bitmap decodeBase64(String input) {
        if (input == null || input.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
