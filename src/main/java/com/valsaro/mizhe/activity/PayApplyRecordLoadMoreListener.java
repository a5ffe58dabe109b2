/*
 * Handles load-more responses for the pay record list. Success appends the returned records to the
 * activity's shared records list and sets the pull mode from the page size. Failure reports the
 * error and rolls page back to requestedPage. Completion clears the loading flag and rebuilds the
 * options menu.
 */
package com.valsaro.mizhe.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PayRecordItems;

final class PayApplyRecordLoadMoreListener implements RequestListener {
    final PayApplyRecordActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(final Exception e) {
        activity.handleException(e);
        activity.pullListView.onRefreshComplete();
        // Restoring page to the last successfully loaded page discards whatever page value the
        // failed request used.
        activity.page = activity.requestedPage;
    }

    /**
     * 请求执行完毕后的处理
     */
    @Override
    public final void onComplete() {
        activity.loading = false;
        activity.invalidateOptionsMenu();
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(final Object obj) {
        final PayRecordItems items = (PayRecordItems) obj;

        activity.pullListView.onRefreshComplete();
        // Recording the loaded page here is what lets a later error restore page to it.
        activity.requestedPage = activity.page;
        if (null != items.payRecordList) {
            activity.records.addAll(items.payRecordList);
        }
        // A page of 20 or more records enables pulling from the end for another page; 19 records
        // or a null list leaves only pull-from-start.
        if (items.payRecordList != null && items.payRecordList.size() >= 20) {
            activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        activity.adapter.notifyDataSetChanged();
    }

    PayApplyRecordLoadMoreListener(final PayApplyRecordActivity activity) {
        this.activity = activity;
    }
}
