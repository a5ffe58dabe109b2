/*
 * Callback for appending the next page of the palm exclusive list. On success it advances page,
 * appends the items and stops paging once the adapter holds at least mCount items. onComplete ends
 * the load-more state, and onError marks the load as failed without reporting the exception.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class PalmExclusiveLoadMoreListener extends SimpleListener {
    final PalmExclusiveFragment palmFragment;

    PalmExclusiveLoadMoreListener(PalmExclusiveFragment palmExclusiveFragment) {
        palmFragment = palmExclusiveFragment;
    }

    @Override
    public final void onComplete() {
        palmFragment.pullRefreshList.onLoadMoreCompleted();
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList limitBrandTuanList = (LimitBrandTuanList) obj;
        palmFragment.page = palmFragment.page + 1;
        if (limitBrandTuanList.mTuanItems == null || limitBrandTuanList.mTuanItems.isEmpty()) {
            palmFragment.canLoadMore = false;
        } else {
            palmFragment.adapter.addItems(limitBrandTuanList.mTuanItems);
            // With 60 items held and mCount 60, paging stops. A count that is still short never
            // re-enables paging here.
            if (palmFragment.adapter.getItems().size() >= limitBrandTuanList.mCount) {
                palmFragment.canLoadMore = false;
            }
        }
        // The adapter is notified even when nothing was added.
        palmFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        palmFragment.pullRefreshList.onLoadMoreFailed();
    }
}
