/*
 * Provides the retry action for the PalmExclusive empty view. It reaches the activity through the
 * PalmExclusiveRefreshListener that created it, starts a new refresh and switches the empty view
 * to its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * 列表中暂无数据的点击重试事件
 */
final class PalmExclusiveRetryClickListener implements View.OnClickListener {
    final PalmExclusiveRefreshListener refreshListener;

    @Override
    public final void onClick(View v) {
        refreshListener.activity.refresh();
        refreshListener.activity.emptyView.showLoading();
    }

    PalmExclusiveRetryClickListener(final PalmExclusiveRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
