/*
 * Retries the first page of HomeLastFragment on tap, reaching the fragment through the data
 * callback that created this listener.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {
    final HomeLastDataCallback callback;

    RetryClickListener(HomeLastDataCallback homeLastDataCallback) {
        this.callback = homeLastDataCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.callback.fragment.reloadFirstPage();
        // The loading state is shown right after the reload starts.
        this.callback.fragment.emptyView.showLoading();
    }
}
