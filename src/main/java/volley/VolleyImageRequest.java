/*
 * A Volley image request that adds itself to the image singleton's request queue as soon as it is
 * constructed, so callers only build it and then get the bitmap or the error through the
 * listeners.
 */
package volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * Petición de imagen que se pone sola en la cola de imágenes.
 */
public class VolleyImageRequest extends ImageRequest {

    public VolleyImageRequest(Context context, String url, Response.Listener<Bitmap> listener,
                              int maxWidth, int maxHeight, ImageView.ScaleType scaleType,
                              Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
        // Enqueued before the constructor returns, so each new instance is one network request.
        VolleyImageSingleton.getInstance(context).addToRequestQueue(this);
    }

}
