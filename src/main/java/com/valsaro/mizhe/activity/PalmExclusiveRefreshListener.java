/*
 * Handles the response to a pull-to-refresh request on the PalmExclusive list. Success replaces
 * the adapter contents with the first page, resets page to 1 and recomputes hasMore from the
 * server total. An empty result shows the empty view with the server's description instead. On
 * error the empty view offers a retry wired to PalmExclusiveRetryClickListener, and completion
 * collapses the pull-to-refresh header.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

/**
 * 手机专买页下拉刷新的监听器
 */
final class PalmExclusiveRefreshListener extends SimpleListener {
    final PalmExclusiveActivity activity;

    /**
     * 点击重试按钮重新刷新数据
     */
    @Override
    public final void onError(Exception paramException) {
        activity.emptyView.showError(new PalmExclusiveRetryClickListener(this));
    }

    /**
     * 请求结束后收起下拉刷新
     */
    @Override
    public final void onComplete() {
        activity.listView.onRefreshComplete();
    }

    /**
     * 返回成功的处理
     */
    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList result = (LimitBrandTuanList) obj;
        
        // 更新页码
        activity.page = 1;
        
        // 更新UI
        activity.adapter.clear();
        if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
            activity.emptyView.showEmpty(result.mEmptyDesc, -1, null);
            activity.hasMore = false;
        } else {
            boolean noMore = false;
            activity.adapter.addItems(result.mTuanItems);
            // 判断是否加载更多
            if (result.mCount > activity.adapter.getItems().size()) {
                activity.hasMore = true;
            } else {
                noMore = true;
            }
            if (noMore) {
                activity.hasMore = false;
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    PalmExclusiveRefreshListener(final PalmExclusiveActivity activity) {
        this.activity = activity;
    }
}
