/*
 * Callback for the palm exclusive first-page load. On success it resets page to 1, clears and
 * refills the adapter, shows a fixed message in the empty view when nothing came back, and sets
 * canLoadMore from the server total. onComplete ends the refresh animation. On error it only arms
 * the empty view's retry button with a PalmExclusiveRetryListener bound to this callback.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class PalmExclusiveRefreshListener extends SimpleListener {
    final PalmExclusiveFragment palmFragment;

    PalmExclusiveRefreshListener(PalmExclusiveFragment palmExclusiveFragment) {
        palmFragment = palmExclusiveFragment;
    }

    @Override
    public final void onComplete() {
        palmFragment.pullRefreshList.onRefreshComplete();
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList limitBrandTuanList = (LimitBrandTuanList) obj;
        palmFragment.page = 1;
        palmFragment.adapter.clear();
        if (limitBrandTuanList.mTuanItems == null || limitBrandTuanList.mTuanItems.isEmpty()) {
            palmFragment.emptyView.show("\u6682\u65e0\u5546\u54c1", -1, null);
            palmFragment.canLoadMore = false;
        } else {
            palmFragment.adapter.addItems(limitBrandTuanList.mTuanItems);
            // With mCount 35 and 20 items shown, paging continues; with 20 of 20 it stops.
            if (limitBrandTuanList.mCount > palmFragment.adapter.getItems().size()) {
                palmFragment.canLoadMore = true;
            } else {
                palmFragment.canLoadMore = false;
            }
        }
        palmFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        palmFragment.emptyView.setRetryListener(new PalmExclusiveRetryListener(this));
    }
}
