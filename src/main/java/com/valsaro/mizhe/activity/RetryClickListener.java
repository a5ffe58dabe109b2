/*
 * Retry action for the error view shown by TogetherOrderRefreshCallback: a click puts the empty
 * view back into its loading state and asks the order activity to refresh again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {

    final TogetherOrderRefreshCallback callback;

    RetryClickListener(TogetherOrderRefreshCallback togetherOrderRefreshCallback) {
        callback = togetherOrderRefreshCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        callback.activity.mEmptyView.showLoading();
        // The activity is reached through the callback's activity field, so this listener shares
        // the same TogetherOrderActivity.
        callback.activity.onRefresh(false);
    }

}
