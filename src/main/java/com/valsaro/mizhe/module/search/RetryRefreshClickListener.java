/*
 * Click handler behind the error view's retry action. It reaches the search activity through the
 * refresh callback that created it and starts a new refresh.
 */
package com.valsaro.mizhe.module.search;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 刷新失败后点击重试
 */
final class RetryRefreshClickListener implements View.OnClickListener {
    final DiscoverSearchRefreshCallback callback;

    RetryRefreshClickListener(DiscoverSearchRefreshCallback discoverSearchRefreshCallback) {
        this.callback = discoverSearchRefreshCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        callback.activity.onRefresh();
    }
}
