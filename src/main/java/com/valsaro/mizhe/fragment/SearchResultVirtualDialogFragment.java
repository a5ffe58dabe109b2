/*
 * Shows an alert dialog, titled from a string resource, whose view holds a checkbox. Its two
 * buttons either show the search results or return to the home screen. Both buttons store the
 * inverse of the checkbox under "mizhe_pref_check_virtual", so a checked box saves false and an
 * unchecked box saves true. The positive button requires the host activity to be
 * ProductsSearchResultActivity, since it casts to that type to call switchToResult.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.ProductsSearchResultActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;

public class SearchResultVirtualDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because the builder attaches it to the dialog. The
        // checkbox is final so both button listeners can read its state when clicked.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_result_dialog, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_virtual);

        return new AlertDialog.Builder(getActivity()).setTitle(R.string.err_msg_search_result_virtual).setView(view)
                .setPositiveButton(R.string.continue_using, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils.setBoolean(MizheApplication.getApp(), "mizhe_pref_check_virtual", !checkBox.isChecked());
                        if (getActivity() != null) {
                            ((ProductsSearchResultActivity) getActivity()).switchToResult();
                        }
                    }
                }).setNegativeButton(R.string.back_to_home, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PreferenceUtils.setBoolean(MizheApplication.getApp(), "mizhe_pref_check_virtual", !checkBox.isChecked());
                        // The null check skips both the finish and the navigation if the dialog
                        // has lost its activity. The activity is finished first, yet getActivity
                        // still returns it while the intent is built. FLAG_ACTIVITY_CLEAR_TOP
                        // together with the "short_cut" extra sends the user back to HomeActivity.
                        if (getActivity() != null) {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("short_cut", true);
                            startActivity(intent);
                        }
                    }
                }).create();
    }

}
