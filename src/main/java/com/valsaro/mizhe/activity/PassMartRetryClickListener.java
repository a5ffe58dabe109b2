/*
 * Provides the retry button action for the PassMart empty view; it reaches the activity through
 * the refresh listener that created it and starts a new refresh.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * 为列表中暂无数据视图创建点击重试事件
 */
final class PassMartRetryClickListener implements View.OnClickListener {
    final PassMartRefreshListener listener;

    PassMartRetryClickListener(final PassMartRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        listener.activity.refresh();
    }
}
