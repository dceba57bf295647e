package volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Petición de texto que envía los parámetros como formulario y se pone sola en la cola.
 */
public class VolleyRequest extends StringRequest {

    private Map<String, String> mParams;

    public VolleyRequest(Context context, int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mParams = params;
        VolleyRequestSingleton.getInstance(context).addToRequestQueue(this);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

}
