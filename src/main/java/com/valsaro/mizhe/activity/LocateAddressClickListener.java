/*
 * Click handler that restarts region loading in AddressItemActivity's RegionSelector: it sets the
 * selector's level to 1001, then runs a new RegionLoadTask with the argument "1".
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class LocateAddressClickListener implements View.OnClickListener {
    final AddressItemActivity.RegionSelector adapter;
    final AddressItemActivity addressActivity;

    LocateAddressClickListener(AddressItemActivity.RegionSelector selector, AddressItemActivity activity) {
        adapter = selector;
        addressActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The level is set before the task is created and run, so it is in place when the task
        // executes.
        adapter.currentLevel = 1001;
        adapter.new RegionLoadTask().execute("1");
    }
}
