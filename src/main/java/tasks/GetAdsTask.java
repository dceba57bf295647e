/*
 * Downloads the ad list for a developer and an app category and maturity, keeps only ads whose app
 * is not installed on the device, and caches their icons. load posts the request; its success
 * callback runs jsonParse, which replaces the shared list in StaticData, stores the ad count in
 * preferences and starts one icon lookup per kept ad. Icons come from the preference cache when
 * present, otherwise from the server. Either way they end up in the StaticData bitmap map,
 * possibly after jsonParse has returned.
 */
package tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import data.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import objects.AdObject;

import org.json.JSONArray;
import org.json.JSONException;

import preferences.GappSharedManager;

import utils.AdUtils;
import utils.AppSearch;

import volley.VolleyImageRequest;
import volley.VolleyRequest;

public class GetAdsTask {

    private Context mContext;
    /**
     * Not sent to the server; it is copied into every AdObject built from the response.
     */
    private String mCountry;
    private String mCategory;
    private String mMaturity;
    private String mDeveloperId;
    private GappSharedManager sm;

    public GetAdsTask(Context pContext, String pDeveloperId, String pCountry,
                      String pCategory, String pMaturity)
    {
        this.mContext = pContext;
        this.mCountry = pCountry;
        this.mCategory = pCategory;
        this.mMaturity = pMaturity;
        this.mDeveloperId = pDeveloperId;

        sm = new GappSharedManager(pContext);
    } // close the constructor

    public void load() {
        final Map<String, String> postParams = new HashMap<>();
        postParams.put("key_code", "get_advertising_ads");
        postParams.put("id_developer", mDeveloperId);
        postParams.put("app_category", mCategory);
        postParams.put("app_maturity", mMaturity);

        // Create the request
        new VolleyRequest(mContext, Request.Method.POST, StaticData.adsServiceUrl + "GetAds/android", postParams,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        jsonParse(response);
                    }
                }, new Response.ErrorListener() {
            // A failed request never reaches jsonParse, so StaticData.mAdObjects keeps its earlier
            // contents.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    } // close the method load()

    /**
     * Parse the response of the server
     *
     * @param response String with json structure
     */
    private void jsonParse(String response) {

        String idDeveloper;
        String name;
        String icon;
        String description;
        String platform;
        String packageName;
        // The list is replaced before parsing, so after a malformed response it holds only the ads
        // parsed before the error and never the previous ones.
        StaticData.mAdObjects = new ArrayList<>();

        try {
            JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {
                packageName = json.getJSONObject(i).getString("app_package");

                // For example, three entries with one app already installed yield two AdObjects
                // and saveAdSize(2).
                if (!AppSearch.appIsInstalled(mContext, packageName)) {
                    idDeveloper = json.getJSONObject(i).getString("user_hash");
                    name = json.getJSONObject(i).getString("app_name");
                    icon = json.getJSONObject(i).getString("app_icon");
                    description = json.getJSONObject(i).getString("app_description");
                    platform = json.getJSONObject(i).getString("app_platform");

                    StaticData.mAdObjects.add(new AdObject(idDeveloper, platform, mCountry, name,
                            packageName, icon, description));

                    getIconFromServer(mContext, icon);
                }
            }

            // Skipped when a JSONException ends the loop, so the stored count then stays
            // unchanged.
            sm.saveAdSize(StaticData.mAdObjects.size());
        } catch (JSONException ignored) {
        }
    } // close the method jsonParse(...)

    private void getIconFromServer(Context pContext, final String pIconName) {

        final GappSharedManager gsm = new GappSharedManager(pContext);

        Bitmap bitmap = gsm.getBitmap(pIconName);
        if (bitmap == null) {
            // Icon names are relative; the base URL comes from AdUtils.getUrlAdQuality.
            String urlIcon = AdUtils.getUrlAdQuality(pContext) + pIconName;

            // A maximum width and height of 0 make Volley decode the image at full size; RGB_565
            // uses 2 bytes per pixel instead of 4.
            new VolleyImageRequest(mContext, urlIcon, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    gsm.putBitmap(pIconName, bitmap);
                    StaticData.getBitmapHashMap().put(pIconName, bitmap);
                }
            }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                // A failed download leaves the icon out of both caches, so the next load requests
                // it again.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

        } else {
            StaticData.getBitmapHashMap().put(pIconName, bitmap);
        }

    } // close the method getIconFromServer(...)

} // close the class
