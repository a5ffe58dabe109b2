/*
 * Retry action on the network-error screen: it shows loading again and reruns loadInfo on the
 * callback's fragment.
 */
package com.valsaro.mizhe.module.tuanbuy.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final GroupListCallback listener;

    RetryClickListener(GroupListCallback l) {
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        listener.fragment.emptyView.showLoading();
        listener.fragment.loadInfo();
    }
}
