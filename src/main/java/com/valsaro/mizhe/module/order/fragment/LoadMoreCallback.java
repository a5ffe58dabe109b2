/*
 * Handles the reply to a load-more request for the next trade page. It advances the fragment's
 * page counter and appends the returned trades to the adapter. It then recomputes hasMore from the
 * server total and tells the list view whether the load finished or failed.
 */
package com.valsaro.mizhe.module.order.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.order.model.TradeList;

final class LoadMoreCallback implements RequestListener<TradeList> {

    final TradeFragment fragment;

    LoadMoreCallback(TradeFragment tradeFragment) {
        fragment = tradeFragment;
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity)fragment.getActivity()).handleException(e);
        fragment.pullToRefreshListView.onLoadMoreFailed();
    }

    @Override
    public final void onSuccess(TradeList result) {
        TradeList items = result;
        // page is advanced on every success, even when the page comes back empty, so the next
        // onLoadMore asks for this value plus one.
        fragment.page++;

        if (items.mTrades == null || items.mTrades.isEmpty()) {
            fragment.hasMore = false;
        } else {
            fragment.adapter.addItems(items.mTrades);
        }

        // 列表大小小于总数的时候，继续加载
        if (fragment.adapter.getItems().size() < items.mCount) {
            // The value set by the empty check above is overwritten here; e.g. a count of 25 with
            // 20 items loaded gives true, and 25 items loaded gives false.
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.pullToRefreshListView.onLoadMoreCompleted();
    }
}
