/*
 * Positive-button handler for a dialog shown before a search. It can record the checkbox choice in
 * preferences, then stores the query on DiscoverSearchActivity and runs it.
 */
package com.valsaro.mizhe.module.search;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class FilterConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final DiscoverSearchActivity activity;
    final CheckBox checkBox;
    final String query;

    FilterConfirmClickListener(DiscoverSearchActivity discoversearchactivity, CheckBox checkbox, String s) {
        activity = discoversearchactivity;
        checkBox = checkbox;
        query = s;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Only a ticked box writes the flag; an unticked box never sets it back to false, so an
        // earlier true value stays.
        if (checkBox.isChecked()) {
            PreferenceUtils.putBoolean(activity, "ignore_query_with_url", true);
        }
        activity.querys = query;
        activity.doQuery(query);
    }
}
