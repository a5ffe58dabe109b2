/*
 * Handles a load-more response for PassMartPromotionActivity. A non-null SearchItemList is handed
 * to onMorePage, after which the footer is marked complete. A null result or an exception marks
 * the footer failed. onComplete is empty, so the footer state is settled only in onSuccess and
 * onError.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;

final class PassMartLoadMoreListener implements RequestListener {
    final PassMartPromotionActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.loadMoreList.onLoadMoreFailed();
    }

    /**
     * 请求执行完毕后的处理
     */
    @Override
    public final void onComplete() {
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(Object obj) {
        SearchItemList itemList = (SearchItemList) obj;

        // A null response counts as a failed load, not as an empty page.
        if (itemList != null) {
            activity.onMorePage(itemList);
            // 加载更多完成
            activity.loadMoreList.onLoadMoreCompleted();
        } else {
            activity.loadMoreList.onLoadMoreFailed();
        }
    }

    PassMartLoadMoreListener(final PassMartPromotionActivity activity) {
        this.activity = activity;
    }
}
