/*
 * Retry button handler for the theme status view. It reaches the fragment through the refresh
 * listener that created it, starts a first-page load and hides the status view.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

final class OverseaThemeRetryListener implements View.OnClickListener {
    final OverseaThemeRefreshListener themeRefreshListener;

    OverseaThemeRetryListener(OverseaThemeRefreshListener overseaThemeRefreshListener) {
        themeRefreshListener = overseaThemeRefreshListener;
    }

    @Override
    public final void onClick(View v) {
        themeRefreshListener.themeFragment.loadFirstPage();
        themeRefreshListener.themeFragment.statusView.hide();
    }
}
