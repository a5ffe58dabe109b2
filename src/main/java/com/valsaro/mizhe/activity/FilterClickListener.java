/*
 * Click handler that tells the filter screen its filter changed, leaving the update itself to the
 * activity's onFilterChanged.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FilterClickListener implements View.OnClickListener {

    final BaseFilterActivity activity;

    FilterClickListener(BaseFilterActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        activity.onFilterChanged();
    }
}
