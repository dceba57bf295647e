package volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Singleton utilizado para la gestión de peticiones volley.
 */

class VolleyImageSingleton {

    private static final int MAX_RETRIES = 3;
    private static final int REQUEST_TIMEOUT_SECONDS = 30;

    /**
     * The instance is created once. Later getInstance calls ignore their context.
     */
    private static VolleyImageSingleton mInstance = null;
    private RequestQueue mRequestQueue;
    private Context mContext;

    /**
     * Constructor estándar
     *
     * @param context objeto context
     */
    private VolleyImageSingleton(Context context) {
        mContext = context;
        // mRequestQueue is still null here, so this creates the queue.
        mRequestQueue = getRequestQueue();
    }

    /**
     * Obtención de la instancia estática.
     *
     * @param context Objeto context
     * @return Objeto Singleton
     */
    static synchronized VolleyImageSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyImageSingleton(context);
        }
        return mInstance;
    }

    /**
     * Obtención de la cola de peticiones de la librería.
     *
     * @return Cola de peticiones de la librería.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The queue is built from the application context, not the one passed in.
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Añadir petición a la cola de peticiones de volley.
     *
     * @param request Objeto request genérico que llega por parámetro.
     * @param <T>     Genérico que llega como parámetro una petición.
     */
    <T> void addToRequestQueue(Request<T> request) {
        // Image responses are cached, unlike VolleyRequestSingleton.
        request.setShouldCache(true);
        // 30000 ms per attempt and 3 retries. The 1.0 multiplier keeps every timeout at 30 s, so
        // the worst case is about 4 × 30 s = 120 s.
        request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_SECONDS * 1000, MAX_RETRIES, 1.0f));
        getRequestQueue().add(request);
    }

}
