/*
 * Reports impression, click and install events by posting a form map to the ads service's
 * RegisterStatistics endpoint. Each event method fills the map with a key_code naming the event
 * plus the ad fields, then hands it to register, which builds the POST request. Install carries no
 * developer id and is package-private; InstallAppBroadcastReceiver calls it.
 */
package events;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import data.StaticData;

import java.util.HashMap;
import java.util.Map;

import volley.VolleyRequest;

public class RegisterEvent {

    private Context mContext;

    public RegisterEvent(Context pContext) {
        mContext = pContext;
    }

    public void impression(String idDeveloper, String platform, String packageName, String countryCode, String type) {

        Map<String, String> postParams = new HashMap<>();
        postParams.put("key_code", "impression");
        postParams.put("id_developer", idDeveloper);
        postParams.put("platform", platform);
        postParams.put("package_name", packageName);
        postParams.put("country_code", countryCode);
        postParams.put("type", type);

        register(postParams);
    }

    public void click(String idDeveloper, String platform, String packageName, String countryCode, String type) {

        Map<String, String> postParams = new HashMap<>();
        postParams.put("key_code", "click");
        postParams.put("id_developer", idDeveloper);
        postParams.put("platform", platform);
        postParams.put("package_name", packageName);
        postParams.put("country_code", countryCode);
        postParams.put("type", type);

        register(postParams);
    }

    /**
     * Unlike impression and click, no id_developer is sent, because the receiver that calls this
     * has only the alarm extras to work from.
     */
    void install(String platform, String packageName, String countryCode, String type) {

        Map<String, String> postParams = new HashMap<>();
        postParams.put("key_code", "install");
        postParams.put("platform", platform);
        postParams.put("package_name", packageName);
        postParams.put("country_code", countryCode);
        postParams.put("type", type);

        register(postParams);
    }

    /**
     * Responses and errors both go to empty listeners, so callers get no result and a failed post
     * is dropped without a retry.
     */
    private void register(Map<String, String> postParams) {
        // Create the request
        new VolleyRequest(mContext, Request.Method.POST, StaticData.adsServiceUrl + "RegisterStatistics", postParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
