/*
 * Adapts a list of AdObject items into rows, inflating the layout id given to the constructor and
 * filling each row's icon, title and description. The icon is looked up in the shared StaticData
 * bitmap map by the ad's icon value, so an ad whose icon was never cached gets a null bitmap and
 * shows no image.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrarel.ads.R;

import data.StaticData;

import objects.AdObject;

/**
 * One row per ad: its cached icon, name and description.
 */
public class AdListAdapter extends ArrayAdapter<AdObject> {

    /**
     * Layout id that getView inflates for every row it has to create.
     */
    private int mResource;

    public AdListAdapter(Context context, int resource) {
        super(context, resource);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one; inflating with attachToRoot false leaves
        // attaching the row to the list itself.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        // The adapter starts empty, so items exist only once a caller has added them.
        AdObject adObject = getItem(position);
        ((ImageView) view.findViewById(R.id.ivIconHd)).setImageBitmap(StaticData.getBitmapHashMap().get(adObject.getIcon()));
        ((TextView) view.findViewById(R.id.tvAppTitle)).setText(adObject.getName());
        ((TextView) view.findViewById(R.id.tvDescription)).setText(adObject.getDescription());
        return view;
    }

}
