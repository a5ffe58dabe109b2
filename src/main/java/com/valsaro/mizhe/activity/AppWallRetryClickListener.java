/*
 * Retry button for the app wall's network error: it starts a new app list request through the
 * callback's activity and switches the empty view to its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class AppWallRetryClickListener implements View.OnClickListener {

    final AppWallCallback owner;

    AppWallRetryClickListener(AppWallCallback callback) {
        this.owner = callback;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadAppWall();
        owner.activity.emptyView.showLoading();
    }
}
