/*
 * Shows a scrolling list of ads from AdUtils.getAdList, or exits at once when the list is null or
 * empty, setting StaticData.listAdNotDisplayed to match. Each ad is tagged with type "4" and
 * handed to AdListAdapter. A tap on a row opens that package through Market.go, records a click
 * and schedules an AlarmInstall. On first creation an AsyncTask records one impression per row off
 * the main thread. The list is saved to and restored from the bundle, and every way out goes
 * through exit, which reports to EvraRel via showList.
 */
package activities;

import adapter.AdListAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrarel.ads.EvraRel;
import com.evrarel.ads.R;

import data.StaticData;

import dialogs.AlertDialogPrivacy;

import events.AlarmInstall;
import events.RegisterEvent;

import java.util.ArrayList;

import objects.AdObject;

import preferences.GappSharedManager;

import utils.AdUtils;
import utils.GapColorDrawableUtils;
import utils.Market;

public class ListActivity extends AppCompatActivity{

    private ArrayList<AdObject> adObjectList;
    private RegisterEvent registerEvent;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gap_a_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.BLACK);
        }

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        if (getActionBar() != null){
            getActionBar().hide();
        }



        if (savedInstanceState != null){
            // Restoring keeps the same list after recreation, so the rows do not change on
            // rotation.
            adObjectList = savedInstanceState.getParcelableArrayList("ad_object");
        }else{
            adObjectList = AdUtils.getAdList(this);
        }

        if (adObjectList != null){
            // This also runs on a restored list, where setting "4" again changes nothing.
            for (int i = 0; i<adObjectList.size(); i++){
                adObjectList.get(i).setAdType("4");
            }
        }

        RelativeLayout rlBackground = (RelativeLayout)findViewById(R.id.rlBackground);
        ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);

        // An empty list takes the same exit path as a null one.
        if (adObjectList != null && adObjectList.size() > 0){
            mActivity = this;
            StaticData.listAdNotDisplayed = false;
            registerEvent = new RegisterEvent(this);
            final AdListAdapter adListAdapter =  new AdListAdapter(this, R.layout.gap_ad_list_adpter);
            adListAdapter.addAll(adObjectList);

            ListView lvAdList = (ListView) findViewById(R.id.lvAdList);
            if (lvAdList != null){
                lvAdList.setAdapter(adListAdapter);
            }

            ImageView ivClose = (ImageView)findViewById(R.id.ivClose);
            if (ivClose != null) {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exit();
                    }
                });
            }

            if (ivInfo != null){
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (new GappSharedManager(getApplicationContext()).grantedCollectData()){
                            new AlertDialogPrivacy().show(getFragmentManager(), "");
                        }
                    }
                });
            }

            if (lvAdList != null){
                lvAdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes both the adapter and adObjectList, so this relies on
                        // the adapter holding adObjectList's entries in the same order.
                        Market.go(mActivity, adListAdapter.getItem(i).getPackageName());
                        registerEvent.click(adObjectList.get(i).getDeveloperId(), adObjectList.get(i).getPlatform(),
                                adObjectList.get(i).getPackageName(), adObjectList.get(i).getCountry(), adObjectList.get(i).getAdType());

                        new AlarmInstall(getApplicationContext(), 4001).startAlarm(adObjectList.get(i).getPlatform(),
                                adObjectList.get(i).getPackageName(), adObjectList.get(i).getCountry(), adObjectList.get(i).getAdType());

                    }
                });
            }

            if (savedInstanceState == null){
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // waiting on the default serial executor. The task is skipped after recreation so
                // impressions are not counted twice.
                new RegisterImpressionEventList(adListAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }else{
            StaticData.listAdNotDisplayed = true;
            exit();
        }

        // The black theme darkens only the background and the info icon here; the close icon and
        // the rows keep their look.
        if (StaticData.themeStyleColor != null && StaticData.themeStyleColor.equals(EvraRel.THEME_COLOR_STYLE_BLACK)){
            if (rlBackground != null){
                rlBackground.setBackgroundColor(GapColorDrawableUtils.getColor(this, R.color.gap_black_1001));
            }

            if (ivInfo != null){
                ivInfo.setImageResource(R.mipmap.gap_ic_info_black);
            }
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole list is saved under "ad_object", which onCreate reads back with
        // getParcelableArrayList.
        outState.putParcelableArrayList("ad_object", adObjectList);
    }


    /**
     * Reads registerEvent and adObjectList from the enclosing activity, so both must be set before
     * the task starts; onCreate does this on the path that starts it.
     */
    private class RegisterImpressionEventList extends AsyncTask<Void , Void , Void> {

        private  AdListAdapter mAdListAdapter;

        public RegisterImpressionEventList(AdListAdapter adListAdapter){
            super();
            mAdListAdapter = adListAdapter;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The count comes from the adapter and the fields from adObjectList. Impressions are
            // sent one per row, 100 ms apart, so five rows take about half a second plus the calls
            // themselves. An interrupt only prints the trace, and the loop carries on.
            for (int i = 0; i < mAdListAdapter.getCount(); i++){
                registerEvent.impression(adObjectList.get(i).getDeveloperId(), adObjectList.get(i).getPlatform(),
                        adObjectList.get(i).getPackageName(), adObjectList.get(i).getCountry(), adObjectList.get(i).getAdType());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        // Back goes through exit, the same as the close icon.
        exit();

    }

    /**
     * Uses the two-argument showList when StaticData.callbackResponse is set and the one-argument
     * form otherwise, with nulls, then finishes.
     */
    private void exit(){
        if (StaticData.callbackResponse != null){
           EvraRel.showList(null, null);
        }else{
            EvraRel.showList(null);
        }

        finish();
        // Zero for both animations removes the closing transition.
        overridePendingTransition(0 ,0);
    }
}
