/*
 * Handles the response to a load-more request on the PalmExclusive list. Errors are reported and
 * the list's footer is marked failed, and completion resets the footer. A successful page is
 * appended to the activity's shared adapter and advances its page counter. hasMore is cleared once
 * no items arrive or the adapter holds at least the server-reported total.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

/**
 * 手机专买页加载更多的监听器
 */
final class PalmExclusiveLoadMoreListener extends SimpleListener {
    final PalmExclusiveActivity activity;

    /**
     * 加载更多时遇到异常时要执行的操作
     */
    @Override
    public final void onError(Exception paramException) {
        activity.handleException(paramException);
        activity.listView.onLoadMoreFailed();
    }

    /**
     * 加载完毕后的回调
     */
    @Override
    public final void onComplete() {
        activity.listView.onLoadMoreCompleted();
    }

    /**
     * 成功返回的处理
     */
    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList result = (LimitBrandTuanList) obj;
        
        // The page counter advances on every success, including an empty page.
        activity.page++;
        boolean noMore = false;
        if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
            noMore = true;
        } else {
            activity.adapter.addItems(result.mTuanItems);
            // 判断是否加载更多
            if (activity.adapter.getItems().size() >= result.mCount) {
                noMore = true;
            }
        }
        if (noMore) {
            activity.hasMore = false;
        }
        activity.adapter.notifyDataSetChanged();
    }

    PalmExclusiveLoadMoreListener(final PalmExclusiveActivity activity) {
        this.activity = activity;
    }
}
