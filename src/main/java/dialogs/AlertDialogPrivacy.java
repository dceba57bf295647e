/*
 * Dialog that tells the user whether data collection is on and lets them turn it off. The stop
 * button is shown only while collection is granted; pressing it saves the refusal and closes the
 * dialog. EvraRel.load then reuses the cached country instead of detecting a new one.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrarel.ads.R;

import preferences.GappSharedManager;

public class AlertDialogPrivacy extends DialogFragment {

    private GappSharedManager sm;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The content view serves only as the parent for layout parameters; with attachToRoot
        // false, the inflated view is not added to it.
        ViewGroup viewGroup = (ViewGroup) this.getActivity().findViewById(android.R.id.content);
        LayoutInflater layoutInflater = this.getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.gap_adp, viewGroup, false);

        sm = new GappSharedManager(getActivity());

        setCancelable(true);

        TextView tvEnableData = (TextView) view.findViewById(R.id.tvEnableData);
        // The status line joins the shared label with an enable or disable word, chosen from the
        // stored consent.
        if (sm.grantedCollectData()) {
            String enable = getString(R.string.gap_enable_data_90567) + " " + getString(R.string.gap_enable_90567);
            tvEnableData.setText(enable);
        } else {
            String disable = getString(R.string.gap_enable_data_90567) + " " + getString(R.string.gap_disable_90567);
            tvEnableData.setText(disable);
        }

        Button btnData = (Button) view.findViewById(R.id.btnSopCollectData);
        if (!sm.grantedCollectData()) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            btnData.setVisibility(View.INVISIBLE);
        } else {
            btnData.setVisibility(View.VISIBLE);
        }
        btnData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before dismissal, so the next consent read already returns
                // false.
                sm.setCollectData(false);
                dismiss();
            }
        });

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(view);

        return alertDialog.show();

    }

}
