/*
 * Handles a refresh response for PassMartPromotionActivity. A non-null SearchItemList goes to
 * onFirstPage, and the options menu is then rebuilt. An exception is reported and the empty view
 * shows a retry button. Completion collapses the pull-to-refresh header.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;

final class PassMartRefreshListener implements RequestListener {
    final PassMartPromotionActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(final Exception e) {
        activity.handleException(e);
        activity.emptyView.showError(new PassMartRetryClickListener(this));
    }

    /**
     * 请求执行完毕后的处理
     */
    @Override
    public final void onComplete() {
        activity.listView.onRefreshComplete();
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(final Object obj) {
        SearchItemList itemList = (SearchItemList) obj;

        // A null result leaves both the list and the options menu as they were.
        if (itemList != null) {
            activity.onFirstPage(itemList);
            activity.invalidateOptionsMenu();
        }
    }

    PassMartRefreshListener(final PassMartPromotionActivity activity) {
        this.activity = activity;
    }
}
